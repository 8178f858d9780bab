/*
 * Mosby MVP view contract for progress, closing, errors, the ApkgReader field map and per-field
 * warnings.
 */
package garranix;

import apkg.ApkgReader;

import java.util.Map;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ImportWordView extends MvpView {
    void showProgress();
    void close();
    void showError();
    void showFields(Map<String, ApkgReader.FieldInfo> fields);
    void showFieldWarning(String fieldName, boolean visible);
}
