/*
 * Holds the video decoder choices as one bit mask and the decoder behaviour switches as a second
 * bit mask. Both are edited through chainable setters that return this. Each codec constant
 * doubles as a bit position in mVideoDecoder, so enabling MEDIACODEC_HEVC (2) sets the bit worth
 * 4. The setters ignore codec values outside the four constants, and the AVCODEC bit can be set
 * but is never cleared.
 */
package com.renvozo.mtplayer;

public class MTDecoderConfig {
	public static final int AVCODEC = 0;
	public static final int MEDIACODEC_AVC = 1;
	public static final int MEDIACODEC_HEVC = 2;
	public static final int LENT_HEVC = 3;
	
	/**
	 * Starts at 1, so only the AVCODEC bit (position 0) is on until other decoders are enabled.
	 */
	private long mVideoDecoder = 1;
	/**
	 * Defaults to 0x1 | 0x2 = 0x3: both fallbacks are on and creation by type is off.
	 */
	private int mVideoDecoderConfigFlags = DECODER_CONFIG_FALLBACK_TO_AVCODEC | DECODER_CONFIG_FALLBACK_TO_LENT;
	public static final int DECODER_CONFIG_FALLBACK_TO_AVCODEC = 0x1;
	public static final int DECODER_CONFIG_FALLBACK_TO_LENT = 0x2;
	public static final int DECODER_CONFIG_CREATE_BY_TYPE = 0x4;
	
	/**
	 * Copies both primitive masks, so later edits to either config do not affect the other;
	 * returns this for chaining.
	 */
	public MTDecoderConfig copyFrom(MTDecoderConfig config) {
		this.mVideoDecoder = config.mVideoDecoder;
		this.mVideoDecoderConfigFlags = config.mVideoDecoderConfigFlags;
		return this;
	}

	/**
	 * 查看解码器启用功能
	 * @see 		AVCODEC MEDIACODEC_AVC MEDIACODEC_HEVC LENT_HEVC
	 */
	public boolean getDecoderEnable(int codecType) {
		if (codecType != AVCODEC && codecType != MEDIACODEC_AVC && codecType != MEDIACODEC_HEVC && codecType != LENT_HEVC) {
			return false;
		}
		
		// Shifts the chosen bit down to position 0; with the default mask of 1, only AVCODEC
		// reports true.
		return ((mVideoDecoder >> codecType) & 0x1) == 0x1;
	}
	
	/**
	 * 获取解码器配置标志位
	 */
	public long getVideoDecoderConfigFlags() {
		return mVideoDecoderConfigFlags;
	}
	
	public boolean isMediaCodecEnable() {
		return getDecoderEnable(MEDIACODEC_AVC) || getDecoderEnable(MEDIACODEC_HEVC);
	}

	/**
	 * 设置解码器支持与否
	 * @see 		AVCODEC MEDIACODEC_AVC MEDIACODEC_HEVC LENT_HEVC
	 */
	public MTDecoderConfig setDecoder(int codecType, boolean enable) {
		if (enable) {
			return setDecoderEnable(codecType);
		}
		
		return setDecoderDisable(codecType);
	}
	
	// AVCODEC 不能被禁用
	public MTDecoderConfig setDecoderDisable(int codecType) {
		if (codecType == MEDIACODEC_AVC || codecType == MEDIACODEC_HEVC || codecType == LENT_HEVC) {
			// The int mask is widened to long before the AND; for codec 1 the mask ~0x2 clears
			// only bit 1 and keeps every other bit.
			mVideoDecoder = mVideoDecoder & ~(0x1 << codecType);
		}
		return this;
	}

	public MTDecoderConfig setDecoderEnable(int codecType) {
		if (codecType == AVCODEC || codecType == MEDIACODEC_AVC || codecType == MEDIACODEC_HEVC || codecType == LENT_HEVC) {
			mVideoDecoder = mVideoDecoder | (0x1 << codecType);
		}
		return this;
	}
	
	/**
	 * 设置当mediacodec解码失败, 播放是否自动退到软解做解码
	 * @param isEnable
	 */
	public MTDecoderConfig setFallbackToFfmpeg(boolean isEnable) {
		if (isEnable) {
			mVideoDecoderConfigFlags = mVideoDecoderConfigFlags | DECODER_CONFIG_FALLBACK_TO_AVCODEC;
		} else  {
			mVideoDecoderConfigFlags = mVideoDecoderConfigFlags & ~DECODER_CONFIG_FALLBACK_TO_AVCODEC;
		}
		return this;
	}
	
	/**
	 * 设置解码器失败后, 播放是否自动退到lent做解码
	 * @param isEnable
	 */
	public MTDecoderConfig setFallbackToLent(boolean isEnable) {
		if (isEnable) {
			mVideoDecoderConfigFlags = mVideoDecoderConfigFlags | DECODER_CONFIG_FALLBACK_TO_LENT;
		} else  {
			mVideoDecoderConfigFlags = mVideoDecoderConfigFlags & ~DECODER_CONFIG_FALLBACK_TO_LENT;
		}
		return this;
	}
	
	/**
	 * 设置MediaCodec是否按类型创建
	 */
	public MTDecoderConfig setMediaCodecCreateBy(boolean byType) {
		if (byType) {
			mVideoDecoderConfigFlags = mVideoDecoderConfigFlags | DECODER_CONFIG_CREATE_BY_TYPE;
		} else {
			mVideoDecoderConfigFlags = mVideoDecoderConfigFlags & ~DECODER_CONFIG_CREATE_BY_TYPE;
		}
		return this;
	}
}
