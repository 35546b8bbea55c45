package com.bellefen.mecool.widget.record;

/**
 * 录屏音频编码参数. The game recorder records no audio (PlayGameActivity passes null), so no
 * setting is read from it.
 */
public class AudioEncodeConfig {
}
