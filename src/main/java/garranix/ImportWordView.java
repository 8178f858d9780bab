package garranix;

import apkg.ApkgReader;

import java.util.Map;

import t4.f_2;

/**
 * Callbacks the import screen implements to show progress, errors and fields.
 */
public interface ImportWordView extends f_2 {
    void showProgress();
    void close();
    void showError();
    void showFields(Map<String, ApkgReader.FieldInfo> fields);
    void showFieldWarning(String fieldName, boolean visible);
}
