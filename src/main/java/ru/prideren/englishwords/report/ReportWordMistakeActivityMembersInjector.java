package ru.prideren.englishwords.report;

import kd.UserRepository;

public final class ReportWordMistakeActivityMembersInjector {
    public static void injectUserSession(ReportWordMistakeActivity instance, UserRepository userSession) {
        instance.userSession = userSession;
    }
}
