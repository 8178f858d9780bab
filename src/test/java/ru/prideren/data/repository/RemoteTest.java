/*
 * Drives the account, remote config, premium plan, picture and audio repositories of AppComponent
 * against the BackendServer started in setUp, under Robolectric. Account tests sign up a fresh
 * address from newEmail, read the confirmation code the server recorded, and check the session
 * token, stored user and server plan after each step. Other tests place config values, plans,
 * pictures or audio clips on the server, then check what the repositories return, what they store
 * in the database or preferences and, through served(), how many requests were made. Server
 * changes are undone in finally or right after use.
 */
package ru.prideren.data.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.categories.CategoryGroup;
import app.categories.DatabaseProvider;
import app.categories.ProductId;
import app.subscription.SubscriptionPlan;
import backend.BackendServer;
import db.Picture;
import di.AppComponent;
import entities.AudioEntity;
import io.reactivex.observers.TestObserver;
import ru.prideren.data.api.account.SignUpResult;
import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.main.MainActivity;
import xe.AppLanguage;

/**
 * The jobs on the app's server, against the stand-in server, through the repositories as
 * AppComponent builds them. The server lives for the whole run, so each test signs up its own email.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private static final String PASSWORD = "secret1";
    /**
     * Static and only ever incremented, so no two tests in a run share an email.
     */
    private static int emails;

    private BackendServer server;
    private AppComponent app;
    private AccountRepository accounts;

    @Before
    public void setUp() {
        server = BackendServer.start(EnglishWordsApp.getInstance());
        app = EnglishWordsApp.getInstance().getAppComponent();
        accounts = app.getAccountRepository();
    }

    private static String newEmail() {
        return "learner" + (++emails) + "@mail.test";
    }

    private void signUpAndConfirm(String email) {
        SignUpResult signUp = accounts.signUp(email, PASSWORD).blockingGet();
        // The code is the one the server recorded as sent to that address.
        accounts.confirmEmail(signUp.getUserId(), email, server.confirmationCode(email)).blockingAwait();
    }

    @Test
    public void signUpThenConfirmTheEmailWithTheCodeSent() {
        String email = newEmail();
        SignUpResult signUp = accounts.signUp(email, PASSWORD).blockingGet();
        // Sign-up alone gives no token and no session until the email is confirmed.
        assertNull(signUp.getAccessToken());
        assertFalse(accounts.isLoggedIn());
        // A duplicate sign-up, a sign-in before confirmation and a wrong code each fail with their
        // own message, and none signs in.
        accounts.signUp(email, PASSWORD).test().assertErrorMessage("This email is already registered");
        accounts.signIn(email, PASSWORD).test().assertErrorMessage("Email is not confirmed");
        accounts.confirmEmail(signUp.getUserId(), email, "wrong").test().assertErrorMessage("Wrong confirmation code");
        assertFalse(accounts.isLoggedIn());

        // Resending completes while the email is unconfirmed; after confirmation the same call
        // fails.
        accounts.resendEmailConfirmationCode(signUp.getUserId()).test().assertComplete();
        accounts.confirmEmail(signUp.getUserId(), email, server.confirmationCode(email)).test().assertComplete();

        assertTrue(accounts.isLoggedIn());
        assertEquals(email, accounts.getUser().getEmail());
        String token = app.getAuthSession().getAccessToken();
        // The user_uuid claim decoded from the access token matches the one stored in the account
        // preferences.
        assertEquals(TokenDecoder.decode(token).get("user_uuid"), app.getAccountPreferences().getUserUuid());
        accounts.resendEmailConfirmationCode(signUp.getUserId()).test().assertErrorMessage("Email is already confirmed");
    }

    @Test
    public void signInRefusesAWrongPasswordAndSignOutForgetsTheAccount() {
        String email = newEmail();
        signUpAndConfirm(email);
        // A server plan set before logout is reset to FREE by it, along with the user and token.
        app.getSupportInfo().setPlan(SubscriptionPlan.FOREVER);
        accounts.logout().blockingAwait();
        assertFalse(accounts.isLoggedIn());
        assertNull(accounts.getUser());
        assertNull(app.getAuthSession().getAccessToken());
        assertEquals(SubscriptionPlan.FREE, app.getSupportInfo().getServerPlan());

        // A wrong password fails and leaves the session signed out; the right one signs in again.
        accounts.signIn(email, "wrong").test().assertErrorMessage("Wrong email or password");
        assertFalse(accounts.isLoggedIn());
        accounts.signIn(email, PASSWORD).test().assertComplete();
        assertTrue(accounts.isLoggedIn());
        assertNotNull(app.getAuthSession().getAccessToken());
    }

    @Test
    public void passwordResetLinkGoesOnlyToAKnownEmail() {
        String email = newEmail();
        signUpAndConfirm(email);
        accounts.sendPasswordResetLink(email).test().assertComplete();
        assertNotNull(server.resetLink(email));
        // A fresh, never registered address gets an error and no link.
        accounts.sendPasswordResetLink(newEmail()).test().assertErrorMessage("No account with this email");
    }

    @Test
    public void deleteAccountRemovesItOnTheServerAndSignsOut() {
        // Deleting while signed out completes without a single request to the server.
        int served = server.served().size();
        accounts.deleteAccount().test().assertComplete();
        assertEquals("signed out, nothing is sent", served, server.served().size());

        String email = newEmail();
        signUpAndConfirm(email);
        accounts.deleteAccount().test().assertComplete();
        assertFalse(accounts.isLoggedIn());
        assertNull(app.getAuthSession().getAccessToken());
        // After deletion the account is gone, so signing in fails as a wrong password does.
        accounts.signIn(email, PASSWORD).test().assertErrorMessage("Wrong email or password");
    }

    @Test
    public void accountPlanComesFromTheServerAndAnInvalidTokenSignsOut() {
        assertEquals(SubscriptionPlan.FREE, accounts.getPlan().blockingGet());
        String email = newEmail();
        signUpAndConfirm(email);
        assertEquals(SubscriptionPlan.FREE, accounts.getPlan().blockingGet());
        // A plan set on the server comes back from getPlan and is stored as the server plan.
        server.setPlan(email, SubscriptionPlan.SUB_12_MONTHS.getCode());
        assertEquals(SubscriptionPlan.SUB_12_MONTHS, accounts.getPlan().blockingGet());
        assertEquals(SubscriptionPlan.SUB_12_MONTHS, app.getSupportInfo().getServerPlan());

        String token = app.getAuthSession().getAccessToken();
        // With the token's last two characters changed, getPlan fails with
        // InvalidAccessTokenException, which signs out and resets the stored plan to FREE.
        app.getAuthSession().setAccessToken(token.substring(0, token.length() - 2) + "xx");
        accounts.getPlan().test().assertError(AccountRepository.InvalidAccessTokenException.class);
        assertFalse(accounts.isLoggedIn());
        assertNull(app.getAuthSession().getAccessToken());
        assertEquals(SubscriptionPlan.FREE, app.getSupportInfo().getServerPlan());
    }

    @Test
    public void configIsFetchedAtStartAndReadWithDefaults() throws InterruptedException {
        Map<String, String> config = server.config();
        // Starts from an empty config so only these keys are served.
        config.clear();
        config.put("free_words", "12");
        config.put("android_sign_in_flow", "sign_up_first");
        config.put("android_premium_faq_button_title", "{\"rus\":\"Вопросы\",\"eng\":\"Questions\"}");
        config.put("rate_app_strategy", "{\"ask_on_words_learned_count\":30}");
        config.put("product_id_sub1", "none");
        RemoteConfigRepository remoteConfig = app.getRemoteConfigRepository();
        // Before any fetch the default of 5 free words is read.
        assertEquals(5, remoteConfig.getFreeWords());

        // Starting MainActivity starts the fetch; the loop runs main-looper tasks every 10 ms, up
        // to about 5 s, until it completes or fails.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestObserver<Void> fetched = app.getRemoteConfigStorage().waitForFetch(5, true).test();
        for (int i = 0; i < 500 && fetched.completions() == 0 && fetched.errorCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        fetched.assertComplete();
        // Emptying the server's config after the fetch shows that the values below come from what
        // was stored, not from the server.
        config.clear();

        assertEquals(12, remoteConfig.getFreeWords());
        assertEquals("absent: the default", 50, remoteConfig.getTrialPicturesCount());
        assertEquals(RemoteConfigRepository.SignInFlow.SIGN_UP_FIRST, remoteConfig.getSignInFlow());
        assertEquals("Questions", remoteConfig.getPremiumFaqButtonTitle());
        assertEquals(30, (int) remoteConfig.getRateAppStrategy().getAskOnWordsLearnedCount());
        List<ProductId> offered = new ArrayList<>();
        for (CategoryGroup.CategoryEntry entry : app.getSubscriptionRepository().getCategoryGroup().getCategories()) {
            offered.add(entry.getPrimary());
        }
        assertEquals(Arrays.asList(ProductId.SUB3_200, ProductId.FOREVER_400), offered);
        // A new storage over the same preferences reads 12, so the fetched values outlast this
        // instance.
        assertEquals("kept for the next start", 12,
                RemoteConfigStorageFactory.create(null, app.getPreferences()).getInt("free_words", 5));
    }

    @Test
    public void premiumPlansKeepKnownCodesAndKeepTheBiggestDiscountMessage() {
        // A plan with an id the app does not know, 42, added to the shared server and removed in
        // finally.
        Map<String, Object> unknown = BackendServer.plan(42, "1000000", "9999000000", null, "Not sold", null);
        server.plans().add(unknown);
        try {
            List<Integer> ids = new ArrayList<>();
            for (ServerPremiumPlan plan : app.getPremiumRepository().getPlans().blockingGet()) {
                ids.add(plan.getId());
            }
            // 42 is dropped and the known ids come back in order.
            assertEquals(Arrays.asList(1, 2, 3, 4, 6), ids);
            assertEquals("A year of premium at 45% off", app.getSettingsStorage().getStringValue("discount_push_message", null));
        } finally {
            server.plans().remove(unknown);
        }
    }

    @Test
    public void wordPictureIsDownloadedOnceThenReadFromTheDatabase() {
        DatabaseProvider db = app.getDatabaseProvider();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        server.putPicture("wiki", "cat/1.png", png);
        Word cat = db.getWordDao().load(1L);
        // A picture row with no content yet, naming the server path, linked to cat.
        cat.setPictureId(db.getPictureDao().insert(new Picture(null, "wiki", "cat/1.png", null, false)));
        db.getWordDao().update(cat);
        PictureRepository pictures = app.getPictureRepository();

        // The first load downloads the bytes and the second reads them from the database, so the
        // server serves the path once and the row now holds the content.
        assertArrayEquals(png, bytes(pictures.loadPictureBytes(cat)));
        assertArrayEquals(png, bytes(pictures.loadPictureBytes(cat)));
        assertEquals(1, Collections.frequency(server.served(), "word/picture/wiki/cat/1.png"));
        assertArrayEquals(png, db.getPictureDao().load(cat.getPictureId()).getContent());
        assertEquals(1, (int) pictures.countPicturesAsync(false).blockingGet());

        Word dog = db.getWordDao().load(2L);
        dog.setPictureId(db.getPictureDao().insert(new Picture(null, "wiki", "missing.png", null, false)));
        // A path the server lacks yields null and leaves the row without content.
        assertNull(pictures.loadPictureBytes(dog));
        assertNull(db.getPictureDao().load(dog.getPictureId()).getContent());
    }

    @Test
    public void wordAudioIsDownloadedAndStoredPerRegion() {
        DatabaseProvider db = app.getDatabaseProvider();
        // Clips are placed on the server under the current app language.
        String lang = AppLanguage.getCurrentCode();
        byte[] plain = {1, 2};
        byte[] variant = {3, 4};
        server.putAudio(lang, "cat-1", plain);
        server.putAudio(lang, "us#cat-2", variant);
        AudioEntity cat1 = new AudioEntity("cat-1", (Long) null, null);
        // cat-2 belongs to region 2; cat-3 is never put on the server.
        AudioEntity cat2 = new AudioEntity("us#cat-2", 2L, null);
        AudioEntity missing = new AudioEntity("cat-3", (Long) null, null);
        db.getAudioDao().insertInTx(cat1, cat2, missing);
        WordAudioRepository audio = app.getWordAudioRepository();
        // Links cat-1 and cat-3 to word 1 with no region, and cat-2 to word 1 for region 2.
        audio.saveWordAudioAsync(1L, null, Arrays.asList(cat1, missing)).blockingAwait();
        audio.saveWordAudioAsync(1L, 2L, Collections.singletonList(cat2)).blockingAwait();

        // With both flags false the two default clips are found; with both true only cat-1 comes
        // back, its bytes fetched and written to the audio table, while cat-3, missing on the
        // server, is left out.
        assertEquals(2, audio.findWordAudioAsync(1L, null, false, false).blockingGet().size());
        List<AudioEntity> found = audio.findWordAudioAsync(1L, null, true, true).blockingGet();
        assertEquals(1, found.size());
        assertArrayEquals(plain, found.get(0).getBytes());
        assertArrayEquals(plain, db.getAudioDao().load("cat-1").getBytes());

        assertArrayEquals(variant, audio.findWordAudioAsync(1L, 2L, true, true).blockingGet().get(0).getBytes());
        assertEquals("no clip of the region: the default ones", "cat-1",
                audio.findWordAudioAsync(1L, 5L, true, true).blockingGet().get(0).getId());
    }

    private static byte[] bytes(ByteBuffer buffer) {
        assertNotNull(buffer);
        // Copies what remains and advances the buffer's position, so a buffer can be read this way
        // once.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
