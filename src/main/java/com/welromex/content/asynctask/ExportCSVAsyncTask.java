/*
 * Exports a list of users to an Excel .xls workbook on a background thread and passes the
 * resulting File to an optional listener. The caller builds the task with a name and the users,
 * may call setListener, then executes it. Callbacks arrive as onPreExecuteConcluded, then either
 * onPostExecuteConcluded (with null after an I/O failure) or onCancelledConcluded.
 */
package com.welromex.content.asynctask;

import android.os.AsyncTask;
import android.os.Environment;

import com.welromex.content.object.User;
import com.welromex.nailsandspa.NailSpaApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportCSVAsyncTask extends AsyncTask<Void, Void, File> {
    /**
     * Serves as both the file name, with .xls appended, and the name of the single sheet.
     */
    private String mName;
    private List<User> mUsers;
    /**
     * May stay null; each callback checks it before forwarding.
     */
    private MyAsyncTaskListener mListener;

    public ExportCSVAsyncTask(String name, List<User> users) {
        mName = name;
        mUsers = users;

    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File excelFile = null;
        // The folder is named after the application's company profile, so that profile must be
        // available when the task runs.
        File excelFolder = new File(Environment.getExternalStorageDirectory() + "/" +NailSpaApplication.getInstance().getCompanyProfile().getName() + "/");

        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if (!excelFolder.exists()){
            excelFolder.mkdirs();
        }

        excelFile = new File(excelFolder, mName + ".xls");
        WritableWorkbook working = null;

        WorkbookSettings workbookSettings = new WorkbookSettings();
        workbookSettings.setLocale(new Locale("vn", "VN"));

        try {
            working = Workbook.createWorkbook(excelFile, workbookSettings);
            //Excel sheet name. 0 represents first sheet
            WritableSheet sheet = working.createSheet(mName, 0);

            try {
                sheet.addCell(new Label(0, 0, "Full Name")); // column and row
                sheet.addCell(new Label(1, 0, "Customer ID"));
                sheet.addCell(new Label(2, 0, "Phone Number"));
                sheet.addCell(new Label(3, 0, "Email"));

                // Row 0 holds the headers, so the user at list index i goes on row i + 1; for
                // example the third user (i = 2) fills row 3, columns 0 to 3.
                for (int i = 0; i < mUsers.size(); i++) {
                    User user = mUsers.get(i);

                    int index = i + 1;
                    Label fullName = new Label(0, index, user.getFullName());
                    sheet.addCell(fullName);
                    Label customerId = new Label(1, index, user.getCustomerId());
                    sheet.addCell(customerId);
                    Label phone = new Label(2, index, user.getPhone());
                    sheet.addCell(phone);
                    Label email = new Label(3, index, user.getEmail());
                    sheet.addCell(email);
                }
            } catch (WriteException e) {
                // A failure while adding cells stops filling the sheet, but the workbook is still
                // written with the rows added so far.
                e.printStackTrace();

            }

            // Write must come before close; a WriteException from close is only logged and the
            // file is still returned.
            working.write();
            try {
                working.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }

            return excelFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when creating or writing the workbook throws IOException.
        return null;
    }

    @Override
    protected final void onPreExecute() {
        if (mListener != null) mListener.onPreExecuteConcluded();
    }

    @Override
    protected final void onCancelled() {
        if (mListener != null) mListener.onCancelledConcluded();
    }

    @Override
    protected final void onPostExecute(File excelFile) {
        if (mListener != null) mListener.onPostExecuteConcluded(excelFile);
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(File file);

        void onCancelledConcluded();
    }
}
