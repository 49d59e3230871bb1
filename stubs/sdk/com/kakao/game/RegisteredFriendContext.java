// Stand-in for the Kakao SDK's paging of registered friends (com.kakao.game.RegisteredFriendContext):
// which page, by offset and limit, GameAPI returns.
package com.kakao.game;

public class RegisteredFriendContext {
    final int offset;
    final int limit;

    private RegisteredFriendContext(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public static RegisteredFriendContext createContext(int offset, int limit) {
        return new RegisteredFriendContext(offset, limit);
    }
}
