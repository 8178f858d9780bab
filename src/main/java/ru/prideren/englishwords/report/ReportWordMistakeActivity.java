/*
 * A screen where the user proposes a corrected word, a corrected translation or a comment for a
 * given word pair and sends it through the presenter. The original pair comes from the extras
 * written by createIntent and fills the first two fields. The presenter is then asked to load
 * other words with that text. If any are shown, the accept checkbox must be ticked.
 * updateSubmitButton recomputes the send state after every text edit, checkbox change and list
 * update. Tapping a listed word opens an edit dialog, and its result reloads the list.
 */
package ru.prideren.englishwords.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.StatsFilter;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import javax.inject.Inject;

import mistakes.ReportWordMistakeView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.EpicTextField;
import ru.prideren.englishwords.widget.ToastHelper;

import kd.UserRepository;

import util.AlertDialogs;
import util.DisplayUtils;
import util.LoadingDialog;

import words.WordWithCategories;

public class ReportWordMistakeActivity extends BaseMvpActivity<ReportWordMistakeView, ReportWordMistakePresenter> implements ReportWordMistakeView {
    private EpicTextField newWordField;
    private EpicTextField translationField;
    private EpicTextField commentField;
    private View sendButton;
    private RecyclerView existingWordsRecycler;
    private View existingWordsContainer;
    private CheckBox acceptCheckbox;
    private View acceptLabel;

    private ExistingWordsAdapter existingWordsAdapter;
    private LoadingDialog loadingDialog;
    private String originalWord;
    private String originalTranslation;

    @Inject
    UserRepository userSession;

    /**
     * The keys "word" and "translation" must match the reads in onCreate. A missing or null value
     * arrives there as null and keeps the send button disabled.
     */
    public static Intent createIntent(Context context, String originalWord, String originalTranslation) {
        Intent intent = new Intent(context, ReportWordMistakeActivity.class);
        intent.putExtra("word", originalWord);
        intent.putExtra("translation", originalTranslation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so that userSession is set before the adapter below reads its
        // StatsFilter.
        getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_report_word_mistake);
        Toolbar toolbar = findViewById(ViewIds.common_toolbar);
        setSupportActionBar(toolbar);
        setTitle(StringIds.word_dialog_action_report_mistake);

        this.newWordField = findViewById(ViewIds.report_word_new_word);
        this.translationField = findViewById(ViewIds.report_word_new_translation);
        this.commentField = findViewById(ViewIds.report_word_comment);
        this.sendButton = findViewById(ViewIds.report_word_send_button);
        this.existingWordsContainer = findViewById(ViewIds.report_mistake_existing_words_container);
        this.existingWordsRecycler = findViewById(ViewIds.report_mistake_existing_words_recycler);
        this.acceptCheckbox = findViewById(ViewIds.report_mistake_accept_existing_words_checkbox);
        this.acceptLabel = findViewById(ViewIds.report_mistake_accept_existing_words_label);

        existingWordsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the StatsFilter once here, while showEditDialog reads it again at tap
        // time.
        this.existingWordsAdapter = new ExistingWordsAdapter(userSession.getStatsFilter(), this::showEditDialog);
        existingWordsRecycler.setAdapter(existingWordsAdapter);

        originalWord = getIntent().getStringExtra("word");
        originalTranslation = getIntent().getStringExtra("translation");

        // The fields start with the originals, which updateSubmitButton does not count as a
        // change, so sending stays off until a field differs or a comment is typed.
        newWordField.getTextField().setText(originalWord);
        translationField.getTextField().setText(originalTranslation);

        sendButton.setOnClickListener(this::onSubmitClicked);

        AppBarLayout appBarLayout = findViewById(ViewIds.report_mistake_app_bar);
        NestedScrollView scrollView = findViewById(ViewIds.report_mistake_scroll);
        this.setOnInsetsChangedListener(((top, bottom) -> this.applyInsets(appBarLayout, scrollView, top, bottom)));

        loadingDialog = new LoadingDialog(this);

        // One watcher is shared by all three fields, and only afterTextChanged acts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        };
        newWordField.getTextField().addTextChangedListener(textWatcher);
        translationField.getTextField().addTextChangedListener(textWatcher);
        commentField.getTextField().addTextChangedListener(textWatcher);
        // Sets the button state before any typing; at this point the container's visibility is
        // whatever the layout gives it.
        updateSubmitButton();

        acceptCheckbox.setOnCheckedChangeListener(this::onAcceptChanged);
        acceptLabel.setOnClickListener(this::onAcceptLabelClicked);

        // Loading starts only after every view and listener is set up, because the result calls
        // showExistingWords, which updates the button.
        getPresenter().loadExistingWords(originalWord, originalTranslation);
    }

    @Override
    protected boolean isEdgeToEdge() {
        return true;
    }

    /**
     * For example, with dpToPx(16) giving 32 and dpToPx(64) giving 128, a bottom inset of 40 sets
     * the button margin to 72 and the scroll padding to 72 + 128 = 200.
     */
    private void applyInsets(AppBarLayout appBarLayout, NestedScrollView scrollView, int top, int bottom) {
        appBarLayout.setPadding(0, top, 0, 0);
        ((ViewGroup.MarginLayoutParams) sendButton.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(16.0F) + bottom;
        int totalBottomPadding = ((ViewGroup.MarginLayoutParams) sendButton.getLayoutParams()).bottomMargin + DisplayUtils.dpToPx(64.0F);
        scrollView.setPadding(0, 0, 0, totalBottomPadding);
    }

    private void onSubmitClicked(View view) {
        // Trimmed the same way as in updateSubmitButton, so the values sent are the ones that
        // enabled the button; the presenter leaves out empty ones.
        String newWord = newWordField.getTextField().getText().toString().trim();
        String newTranslation = translationField.getTextField().getText().toString().trim();
        String comment = commentField.getTextField().getText().toString().trim();
        getPresenter().reportMistake(originalWord, originalTranslation, newWord, newTranslation, comment);
    }

    private void onAcceptLabelClicked(View view) {
        // Toggling the checkbox fires onAcceptChanged, so a tap on the label updates the button
        // just like a tap on the box.
        acceptCheckbox.toggle();
    }

    private void onAcceptChanged(CompoundButton button, boolean isChecked) {
        updateSubmitButton();
    }

    private void showEditDialog(WordWithCategories existingWord) {
        final StatsFilter filter = userSession.getStatsFilter();
        new ru.prideren.englishwords.word.WordActionsDialog(this)
                .setOnEditListener(() -> openEditWord(existingWord))
                .show(filter, false);
    }

    private void openEditWord(WordWithCategories existingWord) {
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(EditWordActivity.createIntent(this, existingWord.word), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except a cancel reloads the list, because an edit may change whether a word's
        // translation matches the original.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {
            getPresenter().loadExistingWords(originalWord, originalTranslation);
        }
    }

    @Override
    public void onReportSent() {
        ToastHelper.showShortToastResource(StringIds.report_mistake_success, this);
        this.finish();
    }

    @Override
    public void showError(Throwable e) {
        // The text is the error string, a colon and the exception's localized message; a null
        // message shows as "null".
        String alertMessage = getString(StringIds.error) + ": " + e.getLocalizedMessage();
        AlertDialogs.showAlert(null, alertMessage, getString(android.R.string.ok), null, this);
    }

    @Override
    public void showProgress(boolean state) {
        loadingDialog.setShowing(state);
    }

    @Override
    public void showExistingWords(List<WordWithCategories> existingWords) {
        // An empty list hides the container, which also removes the checkbox requirement in
        // updateSubmitButton, so the send state is worked out again. The adapter keeps its
        // previous items.
        if (existingWords.isEmpty()) {
            existingWordsContainer.setVisibility(View.GONE);
        } else {
            existingWordsContainer.setVisibility(View.VISIBLE);
            existingWordsAdapter.setItems(existingWords);
        }
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        boolean enabled;
        // Missing originals always block sending, whatever is typed.
        if (TextUtils.isEmpty(originalWord) || TextUtils.isEmpty(originalTranslation)) {
            enabled = false;
        } else if (existingWordsContainer.getVisibility() == View.VISIBLE && !acceptCheckbox.isChecked()) {
            enabled = false;
        } else {
            String newWord = newWordField.getTextField().getText().toString().trim();
            String newTranslation = translationField.getTextField().getText().toString().trim();
            String comment = commentField.getTextField().getText().toString().trim();
            // Because && binds before ||, clearing a field does not count as a change. For
            // example, with original "cat", a word field of "cat " trims to "cat" and is no
            // change, while "cap" is one.
            boolean hasChange = !TextUtils.isEmpty(newWord) && !originalWord.equals(newWord) ||
                    !TextUtils.isEmpty(newTranslation) && !originalTranslation.equals(newTranslation);
            boolean hasComment = !TextUtils.isEmpty(comment);
            enabled = hasChange || hasComment;
        }
        sendButton.setEnabled(enabled);
    }
}
