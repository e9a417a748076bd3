// Stand-in for the crash-report SDK (FileHandler): the owner of the on-disk report queue; the
// stand-in queues nothing to disk.
package com.nhncorp.nelo2.android;

public class FileHandler {
}
