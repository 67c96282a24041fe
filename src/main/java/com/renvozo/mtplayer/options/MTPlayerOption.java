/*
 * Collects player options as (category, name, value) entries and later pushes them onto an
 * MTMediaPlayer. Values are stored either as String or as Long. The Builder presets entries for a
 * numbered scenario, and each of its setters writes fixed option names into category 4.
 * applyOptions first sets decoder options taken from an MTDecoderConfig and then replays every
 * stored entry, keeping each value's String or long type.
 */
package com.renvozo.mtplayer.options;

import com.renvozo.mtplayer.AbstractMediaPlayer;
import com.renvozo.mtplayer.MTDecoderConfig;
import com.renvozo.mtplayer.MTMediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class MTPlayerOption {
	/**
	 * Keyed by category, then by option name, so setting the same name twice in one category keeps
	 * only the last value.
	 */
	private HashMap<Integer, HashMap<String,Object>> mOptionMap = new HashMap<>();

	public void setOption(int category, String name, String value) {
		setOption(category,name,(Object)value);
	}

	public void setOption(int category, String name, long value) {
		setOption(category,name,(Object)value);
	}

	/**
	 * The inner map for a category is created on its first use. The public overloads only accept
	 * String or long, which is why applyOptions can split values into exactly those two types.
	 */
	private void setOption(int category, String name, Object value) {
		HashMap<String,Object> optionsMap = mOptionMap.get(category);
		if(optionsMap == null) {
			optionsMap = new HashMap<>();
			mOptionMap.put(category,optionsMap);
		}
		optionsMap.put(name,value);
	}

	/**
	 * Players that are not an MTMediaPlayer receive nothing, and in that case config is not
	 * changed either.
	 */
	public void applyOptions(AbstractMediaPlayer mp, MTDecoderConfig config) {
		if(mp instanceof MTMediaPlayer) {
			MTMediaPlayer mtmp = (MTMediaPlayer) mp;
			// These decoder entries are set before the stored map is replayed, so a stored entry
			// with the same category and name is applied after them.
			mtmp.setOption(4,"mediacodec-avc", config.getDecoderEnable(1) ? 1L : 0L);
			mtmp.setOption(4,"mediacodec-hevc", config.getDecoderEnable(2) ? 1L : 0L);
			// config is modified here before its video decoder flags are read on the next line.
			config.setMediaCodecCreateBy(true);
			mtmp.setOption(4,"decoder-config-flags", config.getVideoDecoderConfigFlags());
			for (Map.Entry<Integer, HashMap<String, Object>> catGroup : mOptionMap.entrySet()) {
				int category = catGroup.getKey();
				for(Map.Entry<String,Object> entry : catGroup.getValue().entrySet()) {
					String optionName = entry.getKey();
					Object optionValue = entry.getValue();
					if(optionValue instanceof String) {
						mtmp.setOption(category, optionName, (String) optionValue);
					} else {
						// int arguments from the Builder widen to the long overload, so every
						// non-String value is a Long and this unboxing cast holds.
						mtmp.setOption(category,optionName, (long)optionValue);
					}
				}
			}
		}
	}

	public static class Builder {
		private MTPlayerOption playerOption = new MTPlayerOption();

		/**
		 * Same presets as scenario 0.
		 */
		public Builder() {
			this(0);
		}

		/**
		 * tcp-http-info is enabled for every scenario. Unknown scenario numbers fall through to
		 * the default branch and behave like 0. Scenario 1 leaves exact-seek unset.
		 */
		public Builder(int scenario) {
			reportTcpHttpInfo(true);
			switch(scenario) {
				case 1:
					playerOption.setOption(1, "fpsprobesize", 0L);
					playerOption.setOption(4, "realtime-stream", 1L);
					// 50 * 1024L gives a byte high-water mark of 51200, with all three millisecond
					// marks set to 0.
					setWaterMarkParams(0, 0, 0, 50 * 1024L);
					setMinBufferProgressFrames(5);
					setBufferCheckInterval(150);
					break;
				case 2:
					// 256 * 1024 is an int, 262144, widened to long for the byte mark.
					setWaterMarkParams(0, 0, 0, 256 * 1024);
					setExactSeek(true);
					break;
				case 0:
				default:
					setExactSeek(true);
			}
		}

		/**
		 * Returns the builder's own instance rather than a copy, so later builder calls keep
		 * modifying the returned option.
		 */
		public MTPlayerOption build() {
			return playerOption;
		}

		public Builder reportTcpHttpInfo(boolean enable) {
			playerOption.setOption(4,"tcp-http-info", enable ? "1" : "0");
			return this;
		}

		/**
		 * set buffering check interval
		 * @param interval unit: ms.
		 */
		public Builder setBufferCheckInterval(int interval) {
			playerOption.setOption(4, "buffering-check-per-ms", interval);
			return this;
		}

		/***
		 * 是否进行精确 seek
		 * @param exact true:开启, false：不开启
		 */
		public Builder setExactSeek(boolean exact) {
			playerOption.setOption(4, "exact-seek", exact ? 1L : 0L);
			return this;
		}

		public Builder setWaterMarkParams(long firstWaterMarkMs, long nextWaterMarkMs, long lastWaterMarkMs, long highWaterMarkInBytes) {
			playerOption.setOption(4, "first-high-water-mark-ms", firstWaterMarkMs);
			playerOption.setOption(4, "next-high-water-mark-ms", nextWaterMarkMs);
			playerOption.setOption(4, "last-high-water-mark-ms", lastWaterMarkMs);
			playerOption.setOption(4,"high-water-mark-in-bytes", highWaterMarkInBytes);
			return this;
		}

		/***
		 * 缓冲池参数，仅设置大于 0 的值
		 */
		public Builder setBufferPool(int maxBufferSize,int minFrames) {
			// A zero or negative argument is skipped, leaving any earlier value for that name in
			// place.
			if (maxBufferSize > 0) {
				playerOption.setOption(4, "max-buffer-size", maxBufferSize);
			}
			if (minFrames > 0) {
                playerOption.setOption(4, "min-frames", minFrames);
            }
            return this;
        }


		/***
		 * 进度回调的起始帧数量
		 */
		public Builder setMinBufferProgressFrames(int frames) {
			playerOption.setOption(4, "buffer-progress-frames", frames);
			return this;
		}
	}
}
