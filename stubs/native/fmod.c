/* Stand-in for the native library libfmod.so: nothing of it is called, HandleXiuYin only loads it. */
int fmod_stub_loaded(void)
{
    return 1;
}
