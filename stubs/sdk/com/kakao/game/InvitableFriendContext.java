// Stand-in for the Kakao SDK's paging of invitable friends (com.kakao.game.InvitableFriendContext):
// which page, by offset and limit, GameAPI returns.
package com.kakao.game;

public class InvitableFriendContext {
    final int offset;
    final int limit;

    private InvitableFriendContext(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public static InvitableFriendContext createContext(int offset, int limit) {
        return new InvitableFriendContext(offset, limit);
    }
}
