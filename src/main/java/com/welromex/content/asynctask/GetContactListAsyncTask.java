/*
 * Reads the device contacts on a background thread and returns those that have at least one phone
 * number, sorted with LetterComparator. One query lists all contacts. For each contact flagged as
 * having a phone number, a second query fetches its phone rows by contact id. The caller must
 * supply a Context that can reach the contacts provider, and an optional listener receives the
 * pre-execute, result and cancel callbacks.
 */
package com.welromex.content.asynctask;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.welromex.content.object.Contact;
import com.welromex.content.shared.LetterComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetContactListAsyncTask extends AsyncTask<Void, Void, List<Contact>> {
    /**
     * Used only for its ContentResolver inside doInBackground.
     */
    private Context mContext;
    private MyAsyncTaskListener mListener;

    public GetContactListAsyncTask(Context context) {
        mContext = context;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected List<Contact> doInBackground(Void... voids) {
        List<Contact> contactList = new ArrayList<>();

        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // A null or empty cursor skips the loop, so the result is an empty list.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // Contacts without the phone flag are never queried for numbers and never appear
                // in the result.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    // A null phone cursor drops the contact.
                    if (pCur != null) {
                        Contact contact = new Contact(id, name);
                        String previousNumberPhone = "";
                        List<Contact.NumberPhone> numberPhones = new ArrayList<>();

                        // Only adjacent repeats are removed, ignoring case: the numbers 123, 123,
                        // 456, 123 give 123, 456, 123.
                        while (pCur.moveToNext()) {
                            String numberPhone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            if (!numberPhone.equalsIgnoreCase(previousNumberPhone)) {
                                numberPhones.add(new Contact.NumberPhone("", numberPhone));
                                previousNumberPhone = numberPhone;
                            }
                        }
                        contact.numberPhones = numberPhones;

                        // A contact is added only if at least one number survived the repeat
                        // check.
                        if (!numberPhones.isEmpty()) {
                            contactList.add(contact);
                        }

                        // Each per-contact cursor is closed before the next contact is read; the
                        // outer cursor is closed after the loop.
                        pCur.close();
                    }
                }
            }
        }

        if (cur != null) {
            cur.close();
        }

        // Sorting happens after all cursors are closed, and an empty list is sorted as well.
        Collections.sort(contactList, new LetterComparator());

        return contactList;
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
    protected final void onPostExecute(List<Contact> contacts) {
        if (mListener != null) mListener.onPostExecuteConcluded(contacts);
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Contact> contacts);

        void onCancelledConcluded();
    }
}
