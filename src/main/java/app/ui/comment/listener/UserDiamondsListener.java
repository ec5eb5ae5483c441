/*
 * Mirrors coin-balance changes into the account fragment's diamond text view.
 */
package app.ui.comment.listener;

import android.widget.TextView;

import app.data.CoinManager;
import com.prisanex.background.hd.usercenter.ui.fragment.UserAccountFragment;

public final class UserDiamondsListener implements CoinManager.CoinChangeListener {
    public final UserAccountFragment userAccountFragment;

    @Override
    public final void onChange(final long diamondCount) {
        // The text view field can be null, for example before the fragment's views exist, so
        // updates arriving then are dropped rather than failing.
        if (userAccountFragment.mTvUserDiamonds != null) {
            userAccountFragment.mTvUserDiamonds.setText(String.valueOf(diamondCount));
        }
    }

    public UserDiamondsListener(UserAccountFragment userAccountFragment) {
        this.userAccountFragment = userAccountFragment;
    }
}
