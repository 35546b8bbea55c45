// Stand-in for DKPlayer's PlayerFactory: names the decoder back end; nothing decodes here.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory {
}
