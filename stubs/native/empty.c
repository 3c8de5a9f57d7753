/* Stand-in for the native libraries that gameactivity loads (gnustl_shared, ssl, curl): the build
 * compiles this empty file into each of them, so System.loadLibrary finds them on the test JVM's
 * library path. The native game engine itself is not rebuilt. */
