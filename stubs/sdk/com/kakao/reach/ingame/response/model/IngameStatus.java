// Stand-in for the Kakao SDK's in-game status (com.kakao.reach.ingame.response.model.IngameStatus):
// whether the game shows the new-content badge.
package com.kakao.reach.ingame.response.model;

public class IngameStatus {
    public static class WithGame {
        private final boolean showNewBadge;

        WithGame(boolean showNewBadge) {
            this.showNewBadge = showNewBadge;
        }

        public boolean isShowNewBadge() {
            return showNewBadge;
        }
    }

    private final WithGame withGame;

    public IngameStatus(boolean showNewBadge) {
        withGame = new WithGame(showNewBadge);
    }

    public WithGame getWithGame() {
        return withGame;
    }

    @Override
    public String toString() {
        return "IngameStatus{showNewBadge=" + withGame.showNewBadge + "}";
    }
}
