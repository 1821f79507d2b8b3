/* Stand-in for the native library libsound.so: nothing of it is called, HandleXiuYin only loads it. */
int sound_stub_loaded(void)
{
    return 1;
}
