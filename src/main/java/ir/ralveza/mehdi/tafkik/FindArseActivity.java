/*
 * Reads one surveyed point from a chosen file and shows it as "latitude,longitude", with a button
 * that opens a map at that point. A file arrives either as the launching intent's data in onCreate
 * or from the content picker started by selectFile. Both routes go through findParcel, which
 * checks the MIME type and storage access, reads the text as Windows-1256, finds the row whose
 * first column is X1, and converts the X and Y values with UtmToLatLng using the zone in
 * ZoneSettings. The zone is loaded from preferences on create, changed by the spinner and saved on
 * pause, and pendingUri keeps the last file so it can be parsed again after a permission grant.
 */
package ir.ralveza.mehdi.tafkik;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.res2.LayoutIds;
import app.res2.UtmToLatLng;
import app.res2.ViewIds;
import app.res2.ZoneSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FindArseActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Assigned in onCreate; findParcel throws an uninitialized-property exception if either view
     * is still null.
     */
    private EditText coordinateField;
    private Button goButton;
    /**
     * Hold the last converted point for goLoc, and stay 0.0 until a file parses.
     */
    private double longitude;
    private double latitude;
    @Nullable
    private Uri pendingUri = Uri.EMPTY;
    /**
     * Registered at construction, as the Activity Result API requires registration before the
     * activity starts.
     */
    private final ActivityResultLauncher<String> pickFileLauncher;

    public FindArseActivity() {
        ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.GetContent(), loc -> onFilePicked(this, loc));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026 { findParcel(it) }\n    }");
        this.pickFileLauncher = launcher;
    }

    /**
     * On Android 11 (R) and up this is the all-files-access check, and below it the
     * READ_EXTERNAL_STORAGE runtime permission.
     */
    private final boolean hasStorageAccess() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Accepts only an application/octet-stream type, compared case-sensitively, or a missing or
     * blank type; any other type only shows a toast. Without storage access it asks for it and
     * returns without parsing.
     */
    private final void findParcel(Uri loc) {
        ContentResolver cr = getContentResolver();
        Intrinsics.checkNotNullExpressionValue(cr, "contentResolver");
        String type = cr.getType(loc);
        // StringsKt.equals returns false for a null type, so a null type is caught by the next
        // test rather than throwing.
        if (StringsKt.equals(type, "application/octet-stream", false) || type == null || StringsKt.isBlank(type)) {
            if (hasStorageAccess()) {
                InputStream inputStream;
                InputStreamReader isr;
                try {
                    // A failure to open the stream or to set up the charset is rethrown unchecked,
                    // so it leaves findParcel instead of reaching the invalid-file path.
                    inputStream = getContentResolver().openInputStream(loc);
                    isr = new InputStreamReader(inputStream, "Windows-1256");
                } catch (IOException e) {
                    throw rethrow(e);
                }
                UtmToLatLng converter = new UtmToLatLng();
                boolean isInvalid = false;
                // try-with-resources closes the reader, and through it the content stream, on
                // every exit.
                try (BufferedReader br = new BufferedReader(isr)) {
                    String x;
                    double xx;
                    String y;
                    double yy;
                    List<String> fields;

                    // Skip to the row whose first column is X1; the coordinates follow it.
                    String line;
                    // If the file ends before any X1 row, the break leaves line null, and the next
                    // readLine also returns null, which leads to the invalid path.
                    do {
                        line = br.readLine();
                        if (line == null) {
                            break;
                        }

                        // Kotlin split with limit 0 means no limit and always returns at least one
                        // element, so first does not throw on an empty line, which yields [""].
                        fields = StringsKt.split(line, new String[]{","}, false, 0);
                        Intrinsics.checkNotNull(fields);
                    } while (!Intrinsics.areEqual(StringsKt.replace(CollectionsKt.first(fields), "\"", "", false), "X1"));

                    // The whole line after the X1 row is the X value with quotes removed, so a
                    // line "512345.67" gives 512345.67.
                    line = br.readLine();
                    if (line == null) {
                        throw new Error();
                    }

                    x = StringsKt.replace(line, "\"", "", false);
                    Intrinsics.checkNotNull(x);
                    // One line between X and Y is skipped, so Y is the second line after X.
                    line = br.readLine();
                    line = br.readLine();
                    if (line == null) {
                        throw new Error();
                    }

                    y = StringsKt.replace(line, "\"", "", false);
                    Intrinsics.checkNotNull(y);
                    // A line holding more than one field, such as 1,2, throws
                    // NumberFormatException and counts as invalid.
                    xx = Double.parseDouble(x);
                    yy = Double.parseDouble(y);
                    // The zone is read at call time, so a later spinner change affects only the
                    // next file parsed.
                    converter.convert(ZoneSettings.getZone(), 's', xx, yy);
                } catch (IOException | Error | NumberFormatException e) {
                    // A read error, a truncated file or a bad number: the invalid path below hides
                    // the go button and clears the field.
                    isInvalid = true;
                }

                if (!isInvalid) {
                    this.latitude = converter.getLatitude();
                    this.longitude = converter.getLongitude();
                    // For latitude 35.7 and longitude 51.4, this gives "35.7,51.4".
                    String coordinates = this.latitude + "," + this.longitude;
                    EditText coordinateView = this.coordinateField;
                    if (coordinateView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editText");
                        coordinateView = null;
                    }

                    coordinateView.setText(coordinates);
                    View buttonView = this.goButton;
                    if (buttonView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("button");
                        buttonView = null;
                    }

                    buttonView.setVisibility(View.VISIBLE);
                } else {
                    // Shows an error toast, hides the button and clears the field, so goLoc cannot
                    // be used for a failed file.
                    this.showToast("قالب فایل صحیح نیست!");
                    View buttonView = this.goButton;
                    if (buttonView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("button");
                        buttonView = null;
                    }

                    buttonView.setVisibility(View.INVISIBLE);
                    EditText coordinateView = this.coordinateField;
                    if (coordinateView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editText");
                        coordinateView = null;
                    }

                    coordinateView.setText("");
                }
            } else {
                this.requestStorageAccess();
            }
        } else {
            this.showToast("فایل با پسوند UP0. را انتخاب کنید");
        }

    }

    /**
     * A null Uri, as from a cancelled picker, is ignored. Otherwise the Uri is stored first, so a
     * later permission grant can parse it again.
     */
    private static final void onFilePicked(FindArseActivity activity, Uri loc) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (loc != null) {
            activity.pendingUri = loc;
            activity.findParcel(loc);
        }

    }

    /**
     * The point appears both as the geo location and as the query, for example
     * geo:35.7,51.4?q=35.7,51.4.
     */
    private final void openMap(double lat, double lon) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon)));
    }

    /**
     * Uses the same preferences file and key as saveZone, and defaults to zone 39 when nothing has
     * been saved.
     */
    private final void loadZone() {
        android.content.SharedPreferences preferences = getSharedPreferences("SurveyAssistantInfo", Context.MODE_PRIVATE);
        ZoneSettings.setZone(preferences.getInt("zone", 39));
    }

    /**
     * On R and up this opens the settings page for the package named in the Uri, and no result
     * comes back here, so access is checked again on the next findParcel call. Below R it shows
     * the runtime permission dialog with request code 101, which onRequestPermissionsResult
     * handles.
     */
    private final void requestStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = Uri.parse("package:com.example.surveyhelper");
            startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri));
        } else {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 101);
        }

    }

    private final void saveZone() {
        android.content.SharedPreferences preferences = getSharedPreferences("SurveyAssistantInfo", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("zone", ZoneSettings.getZone());
        // apply writes asynchronously and does not report failure.
        editor.apply();
    }

    private final void showToast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Before any file has parsed, this opens the map at 0.0,0.0.
     */
    public final void goLoc(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.openMap(this.latitude, this.longitude);
    }

    /**
     * The views must be found before findParcel runs, because findParcel writes to them, and
     * loadZone comes first so that a file from the intent is converted in the saved zone.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_find_arse);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        this.loadZone();
        View found = this.findViewById(ViewIds.textCoordinate);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(R.id.textCoordinate)");
        this.coordinateField = (EditText) found;
        found = this.findViewById(ViewIds.goLoc);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(R.id.goLoc)");
        this.goButton = (Button) found;
        Intent intent = this.getIntent();
        // This is null when the activity was started without data, as from a plain launch, and
        // then nothing is parsed.
        this.pendingUri = intent.getData();
        if (pendingUri != null) {
            this.findParcel(pendingUri);
        }

        found = this.findViewById(ViewIds.zone);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(R.id.zone)");
        Spinner spinner = (Spinner) found;
        spinner.setOnItemSelectedListener(this);
        // Spinner positions 0 to 3 stand for zones 38 to 41, so the position is zone minus 38, and
        // zone 39 selects position 1.
        String[] data = new String[]{"38 N", "39 N", "40 N", "41 N"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, data);
        spinner.setAdapter(adapter);
        // The listener is attached before this call, so the programmatic selection may call
        // onItemSelected, which writes the same zone back.
        spinner.setSelection(ZoneSettings.getZone() - 38, true);
    }

    public void onItemSelected(@NotNull AdapterView parent, @Nullable View view, int position, long id) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Position 2, for example, sets zone 40.
        ZoneSettings.setZone(position + 38);
    }

    public void onNothingSelected(@NotNull AdapterView parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
    }

    protected void onPause() {
        super.onPause();
        // Saves the zone each time the activity leaves the foreground, so the spinner choice
        // survives restarts.
        this.saveZone();
    }

    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 matches the code used by requestStorageAccess; on a grant, the file in pendingUri is
        // parsed again.
        if (requestCode == 101) {
            // An empty result, as from a cancelled request, counts as denial and closes the
            // activity after a toast.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (this.pendingUri != null) {
                    this.findParcel(pendingUri);
                }
            } else {
                this.showToast("باید به برنامه اجازه دسترسی به حافظه را بدهید");
                this.finish();
            }
        }

    }

    public final void selectFile(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Any MIME type can be picked, and findParcel does the type filtering.
        pickFileLauncher.launch("*/*");
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // rethrow(e) so the compiler sees that the branch ends.
        throw (T) thrown;
    }
}
