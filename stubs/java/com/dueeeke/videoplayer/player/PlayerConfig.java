// Stand-in for the DKPlayer library (com.dueeeke.videoplayer): only the members this app calls.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    private PlayerConfig() {
    }

    public static class Builder {
        public PlayerConfig build() {
            return new PlayerConfig();
        }
    }
}
