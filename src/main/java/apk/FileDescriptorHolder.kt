/*
 * Wraps a single FileDescriptor so it can be passed around as one object.
 */
package apk

import java.io.FileDescriptor

class FileDescriptorHolder(val fd: FileDescriptor)
