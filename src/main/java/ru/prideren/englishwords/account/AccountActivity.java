/*
 * Base screen for account entry. onCreate binds the form views and takes the title and button
 * texts from getTexts. Subclasses define onSubmit, can wrap server calls in run, and call signedIn
 * to close. The switch button opens the other screen with the typed email and the same flow extra,
 * then finishes this one. Every call started through run is tracked in one CompositeDisposable,
 * which onDestroy clears.
 */
package ru.prideren.englishwords.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.handler.scheduler.AndroidSchedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.englishwords.EnglishWordsApp;

import util.AlertDialogs;

/**
 * The email and password form that SignInActivity and SignUpActivity share. It closes with
 * RESULT_OK once the account is signed in.
 */
abstract class AccountActivity extends AppCompatActivity {
    static final String EXTRA_EMAIL = "email";
    /**
     * Holds a SignInFlow as a Serializable extra, which openOtherScreen reads back with a cast and
     * passes on unchanged.
     */
    static final String EXTRA_FLOW = "flow";

    /**
     * These fields stay null until onCreate has run, so subclasses must call super.onCreate before
     * using them.
     */
    protected AccountRepository accountRepository;
    protected EditText email;
    protected EditText password;
    protected EditText code;
    protected Button submit;
    protected Button resendCode;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    static Intent createIntent(Context context, Class<?> screen, String email, RemoteConfigRepository.SignInFlow flow) {
        return new Intent(context, screen).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_FLOW, flow);
    }

    /** The title, the submit button's text and the other screen's button text. */
    protected abstract int[] getTexts();

    protected abstract void onSubmit();

    protected abstract Class<?> getOtherScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountRepository = EnglishWordsApp.getInstance().getAppComponent().getAccountRepository();
        setContentView(LayoutIds.activity_account);
        // getTexts needs at least three entries, in the order title, submit text, switch text; a
        // shorter array throws here.
        setTitle(getTexts()[0]);
        email = findViewById(ViewIds.account_email);
        password = findViewById(ViewIds.account_password);
        code = findViewById(ViewIds.account_code);
        submit = findViewById(ViewIds.account_submit);
        resendCode = findViewById(ViewIds.account_resend_code);
        Button other = findViewById(ViewIds.account_switch);
        // Prefills the email that createIntent passed in, so what was typed survives a switch
        // between screens.
        email.setText(getIntent().getStringExtra(EXTRA_EMAIL));
        submit.setText(getTexts()[1]);
        other.setText(getTexts()[2]);
        submit.setOnClickListener(v -> onSubmit());
        other.setOnClickListener(this::openOtherScreen);
    }

    private void openOtherScreen(View view) {
        startActivity(createIntent(this, getOtherScreen(), email.getText().toString(),
                (RemoteConfigRepository.SignInFlow) getIntent().getSerializableExtra(EXTRA_FLOW)));
        // Finishing here makes the two screens replace each other instead of stacking up.
        finish();
    }

    protected String text(EditText field) {
        // Surrounding spaces are trimmed, so a pasted value with stray blanks is sent without
        // them.
        return field.getText().toString().trim();
    }

    /** Runs a server call with the form locked; on success next runs, a failure shows its text. */
    protected void run(Completable call, Runnable next) {
        // Disabling submit stops a second tap from starting a parallel call; doFinally re-enables
        // it after success, error or disposal.
        submit.setEnabled(false);
        // The call runs on an io thread, and its result comes back on the main thread, where next
        // and showError can touch views.
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> submit.setEnabled(true))
                .subscribe(next::run, this::showError));
    }

    protected void signedIn() {
        // RESULT_OK tells the screen that started this one for a result that the account is signed
        // in.
        setResult(RESULT_OK);
        finish();
    }

    private void showError(Throwable error) {
        AlertDialogs.showAlert(getString(StringIds.error), error.getMessage(), getString(android.R.string.ok), null, this);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes of pending calls, so their callbacks do not reach a destroyed
        // activity.
        subscriptions.clear();
        super.onDestroy();
    }
}
