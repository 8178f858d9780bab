package ru.prideren.englishwords.report;

import dagger.internal.Factory;

import javax.inject.Provider;

import kd.UserRepository;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.repository.WordRepository;

import util.CrashReporter;

/**
 * Builds ReportWordMistakePresenter, whose constructor only this package sees, from providers.
 * Each get() returns a new presenter.
 */
public final class ReportWordMistakePresenterFactory implements Factory<ReportWordMistakePresenter> {
    private final Provider<WordService> wordServiceProvider;
    private final Provider<UserRepository> sessionProvider;
    private final Provider<CrashReporter> errorReporterProvider;
    private final Provider<WordRepository> wordRepositoryProvider;

    private ReportWordMistakePresenterFactory(Provider<WordService> wordServiceProvider, Provider<UserRepository> sessionProvider,
                                              Provider<CrashReporter> errorReporterProvider, Provider<WordRepository> wordRepositoryProvider) {
        this.wordServiceProvider = wordServiceProvider;
        this.sessionProvider = sessionProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.wordRepositoryProvider = wordRepositoryProvider;
    }

    @Override
    public ReportWordMistakePresenter get() {
        return new ReportWordMistakePresenter(wordServiceProvider.get(), sessionProvider.get(),
                errorReporterProvider.get(), wordRepositoryProvider.get());
    }

    public static ReportWordMistakePresenterFactory create(Provider<WordService> wordServiceProvider, Provider<UserRepository> sessionProvider,
                                                           Provider<CrashReporter> errorReporterProvider, Provider<WordRepository> wordRepositoryProvider) {
        return new ReportWordMistakePresenterFactory(wordServiceProvider, sessionProvider, errorReporterProvider, wordRepositoryProvider);
    }
}
