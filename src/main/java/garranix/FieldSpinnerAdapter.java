/*
 * Spinner adapter over a map from field name to value; position i shows fields.get(i) with
 * fieldValues.get(i). With allowNull, a leading null row lets the user leave the target empty.
 * That row, and any field whose value is null, shows the leave-empty text and hides the field
 * name. getView draws the closed spinner with a title, and getDropDownView draws each list row.
 */
package garranix;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class FieldSpinnerAdapter implements android.widget.SpinnerAdapter {

    private final Context context;
    private final List<String> fields;
    private final List<String> fieldValues;
    private final int titleResId;

    /**
     * The two lists stay parallel, and positions follow the map's key iteration order. allowNull
     * shifts every position by one. Example: keys A and B with allowNull give positions null, A,
     * B.
     */
    public FieldSpinnerAdapter(Context context, Map<String, String> fields, int titleResId, boolean allowNull) {
        this.context = context;
        this.titleResId = titleResId;

        this.fields = new ArrayList<>(fields.size());
        this.fieldValues = new ArrayList<>(fields.size());

        if (allowNull) {
            this.fields.add(null);
            this.fieldValues.add(null);
        }
        for (String fieldName : fields.keySet()) {
            this.fields.add(fieldName);
            this.fieldValues.add(fields.get(fieldName));
        }
    }

    /**
     * Returns the field name, not its value, and returns null for the leave-empty row.
     */
    public String getLabel(int position) {
        return fields.get(position);
    }

    /**
     * Observers are ignored because the lists never change after construction.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int i) {
        return fields.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled view when one is given. Every visible field is set below, so content
        // left over from another position does not survive.
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(viewGroup.getContext());
            view = vi.inflate(LayoutIds.layout_apkg_word_spinner_selected, viewGroup, false);
        }

        TextView title = view.findViewById(ViewIds.title);
        TextView value = view.findViewById(ViewIds.value);
        TextView fieldName = view.findViewById(ViewIds.apkg_field_name);
        TextView fieldTitle = view.findViewById(ViewIds.field_name_title);

        title.setText(titleResId);

        String valueText = fieldValues.get(i);
        if (valueText != null) {
            value.setText(valueText);
            // Text color is set in both branches because a recycled view may still carry the other
            // branch's color.
            value.setTextColor(context.getResources().getColor(ColorIds.textPrimary));

            fieldName.setText(fields.get(i));
            fieldName.setVisibility(View.VISIBLE);
            fieldTitle.setVisibility(View.VISIBLE);
        } else {
            // A null value, from either the leave-empty row or a null map value, shows the
            // placeholder and hides the field name and its label.
            value.setText(StringIds.import_apkg_leave_field_empty);
            value.setTextColor(context.getResources().getColor(ColorIds.textSecondary));

            fieldName.setVisibility(View.GONE);
            fieldTitle.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return fields.isEmpty();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows have no title, and their text color is never changed here.
        View view;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            view = vi.inflate(LayoutIds.layout_apkg_word_spinner_item, parent, false);
        } else {
            view = convertView;
        }

        TextView value = view.findViewById(ViewIds.value);
        TextView fieldName = view.findViewById(ViewIds.apkg_field_name);
        TextView fieldTitle = view.findViewById(ViewIds.field_name_title);

        String valueText = fieldValues.get(position);
        if (valueText != null) {
            value.setText(valueText);

            fieldName.setText(fields.get(position));
            fieldName.setVisibility(View.VISIBLE);
            fieldTitle.setVisibility(View.VISIBLE);
        } else {
            value.setText(StringIds.import_apkg_leave_field_empty);

            fieldName.setVisibility(View.GONE);
            fieldTitle.setVisibility(View.GONE);
        }

        return view;
    }
}
