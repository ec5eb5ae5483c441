/*
 * Holds the views of the side-menu account row and turns a subscription level plus an expiry
 * timestamp into the badge text, colours, icon and date shown there. The constructor looks up
 * every view and loads the drawables, colours, format string and date formatter once, and
 * updateLevel reuses them on each bind. The adapter calls updateLevel with the user's level, or
 * with 0 when no user is set.
 */
package com.prisanex.background.hd.setting.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SlideSettingAccountHolder extends RecyclerView.ViewHolder {

    public View accountView;
    public View subscriptionView;
    public ImageView avatarView;
    public TextView nickNameView;
    public TextView levelView;
    public TextView expiresTimeView;
    /**
     * Space between the badge icon and its text in pixels, from the base4dp dimension; it is
     * truncated to an int when applied.
     */
    public float iconPadding;

    public final Drawable proBackground;
    public final Drawable ultimateBackground;
    public final Drawable proIcon;
    public final Drawable ultimateIcon;
    /**
     * Receives the formatted date through String.format, so the resource must hold one placeholder
     * that accepts a string.
     */
    public final String expiresFormat;
    public final int proColor;
    public final int ultimateColor;
    public final SimpleDateFormat dateFormat;

    public SlideSettingAccountHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nickNameView = itemView.findViewById(R.id.tv_nick_name);
        levelView = itemView.findViewById(R.id.tv_account_level);
        expiresTimeView = itemView.findViewById(R.id.tv_account_expires_time);
        accountView = itemView.findViewById(R.id.ll_account);
        subscriptionView = itemView.findViewById(R.id.rl_subscription);
        Context context = itemView.getContext();
        Resources resources = context.getResources();
        iconPadding = resources.getDimension(R.dimen.base4dp);

        proBackground = resources.getDrawable(R.drawable.shape_account_pro);
        ultimateBackground = resources.getDrawable(R.drawable.shape_account_ultimate);

        proIcon = resources.getDrawable(R.drawable.ic_pro_brown);
        ultimateIcon = resources.getDrawable(R.drawable.ic_ultimate_brown);

        expiresFormat = resources.getString(R.string.expires);
        proColor = resources.getColor(R.color.color_844c10);
        ultimateColor = resources.getColor(R.color.color_f0ba6c);
        // Uses the device's default locale and time zone, so the day shown depends on the device
        // settings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Level 0 shows the upgrade prompt, 1 and 3 the pro badge, and 2 and 4 the ultimate badge; any
     * other value leaves the row unchanged. expires is in milliseconds since the epoch, as Date
     * expects, and a value of 0 or less skips the date line, e.g. level 1 with expires 0 shows the
     * pro badge with no date set.
     */
    public void updateLevel(int level, long expires) {
        if (level == 0) {
            levelView.setText(R.string.str_upgrade);
            levelView.setTextColor(ultimateColor);
            // Clears the icon left by an earlier pro or ultimate bind.
            levelView.setCompoundDrawables(null, null, null, null);
            subscriptionView.setBackground(ultimateBackground);
            expiresTimeView.setText("");
        } else if (level == 1 || level == 3){
            subscriptionView.setBackground(proBackground);
            if (expires > 0) {
                String exDate = dateFormat.format(new Date(expires));
                String expiresText = String.format(expiresFormat, exDate);
                expiresTimeView.setText(expiresText);
                expiresTimeView.setTextColor(proColor);
            }
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would not show.
            proIcon.setBounds(0, 0, proIcon.getMinimumWidth(), proIcon.getMinimumHeight());
            levelView.setCompoundDrawables(proIcon, null, null, null);
            levelView.setCompoundDrawablePadding((int) iconPadding);
            levelView.setText(R.string.str_pro);
            levelView.setTextColor(proColor);
        } else if (level == 2 || level == 4) {
            subscriptionView.setBackground(ultimateBackground);
            if (expires > 0) {
                String exDate = dateFormat.format(new Date(expires));
                String expiresText = String.format(expiresFormat, exDate);
                expiresTimeView.setText(expiresText);
                expiresTimeView.setTextColor(ultimateColor);
            }
            ultimateIcon.setBounds(0, 0, ultimateIcon.getMinimumWidth(),
                    ultimateIcon.getMinimumHeight());
            levelView.setCompoundDrawables(ultimateIcon,null, null, null);
            levelView.setCompoundDrawablePadding((int) iconPadding);
            levelView.setText(R.string.str_ultimate);
            levelView.setTextColor(ultimateColor);
        }
    }
}
