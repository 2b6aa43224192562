/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so: an empty library, built by the
 * Maven build with gcc, so that System.loadLibrary("msaoaidsec") in CkMyApplication loads. */
int msaoaidsec_stand_in;
