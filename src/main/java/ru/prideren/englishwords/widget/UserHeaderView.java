package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

/**
 * The menu's header for accounts: the signed-in email, or a sign-in button.
 */
public class UserHeaderView extends LinearLayout {
    private final TextView email;
    private final View signIn;

    public UserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutIds.view_user_header, this, true);
        email = findViewById(ViewIds.user_header_email);
        signIn = findViewById(ViewIds.user_header_sign_in);
    }

    public void setSignInClickListener(View.OnClickListener listener) {
        signIn.setOnClickListener(listener);
    }

    /** The sign-in button shows when no one is signed in; the email shows otherwise. */
    public void setSignInVisible(boolean visible) {
        signIn.setVisibility(visible ? VISIBLE : GONE);
        email.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setUserEmail(String userEmail) {
        email.setText(userEmail);
    }
}
