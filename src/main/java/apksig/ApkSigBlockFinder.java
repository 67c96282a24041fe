/*
 * Describes a lookup that takes an open file holder and a block magic value and returns where the
 * signing block sits. The result is a SigBlockLocation that holds a total size and the block's
 * offset in the file.
 */
package apksig;

import apk.FileDescriptorHolder;

public interface ApkSigBlockFinder {

	SigBlockLocation locate(FileDescriptorHolder holder, int apkSigBlockMagic);

	final class SigBlockLocation {

		public final int totalSize;
		public final long apkSigBlockOffset;

		public SigBlockLocation(int totalSize, long apkSigBlockOffset) {
			this.totalSize = totalSize;
			this.apkSigBlockOffset = apkSigBlockOffset;
		}

		@Override
		public final String toString() {
			return "Cd(totalSize=" + this.totalSize + ", apkSigBlockOffset=" + this.apkSigBlockOffset + ')';
		}

		@Override
		public final int hashCode() {
			return this.totalSize * 31 + Long.hashCode(this.apkSigBlockOffset);
		}

		@Override
		public final boolean equals(Object obj) {
			// Two locations are equal only when both the size and the offset match, which agrees
			// with hashCode being built from the same two fields.
			if (this != obj) {
				if (!(obj instanceof SigBlockLocation)) {
					return false;
				} else {
					SigBlockLocation cd = (SigBlockLocation) obj;
					if (this.totalSize != cd.totalSize) {
						return false;
					} else {
						return this.apkSigBlockOffset == cd.apkSigBlockOffset;
					}
				}
			} else {
				return true;
			}
		}
	}
}
