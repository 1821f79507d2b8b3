/* Stand-in for the native library libfmodL.so: nothing of it is called, HandleXiuYin only loads it. */
int fmodL_stub_loaded(void)
{
    return 1;
}
