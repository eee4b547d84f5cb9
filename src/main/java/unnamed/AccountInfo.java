/*
 * Plain holder of the avatar address and nickname; both stay null until set.
 */
package unnamed;

/** The signed-in account as the sign-in service reports it. */
public final class AccountInfo {
    public String avatarUrl;
    public String nickname;
}
