/*
 * Downloads an RSS feed from the given URL and parses it with PinFeedXMLHandler off the main
 * thread, then reports back on the main thread through MyAsyncTaskListener. setListener must be
 * called before execute, or onPreExecuteConcluded is missed. Any exception, from a malformed URL
 * to a network or parse error, is printed and becomes an empty list. The listener therefore gets
 * the same result for a failed read as for a feed with no items.
 */
package com.welromex.content.pinterest;

import android.os.AsyncTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RetrievePinFeedsAsyncTask extends AsyncTask<Void, Void, List<PinFeed>> {

    private String mUrl;
    private MyAsyncTaskListener mListener;

    public RetrievePinFeedsAsyncTask(String url) {
        this.mUrl = url;
    }

    public final void setListener(MyAsyncTaskListener myAsyncTaskListener) {
        this.mListener = myAsyncTaskListener;
    }

    @Override
    protected List<PinFeed> doInBackground(Void... voids) {

        try {

            // A new factory is created on each run.
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            // Namespace awareness matters because the handler matches on localName, which a SAX
            // parser may leave empty when it is off.
            saxPF.setNamespaceAware(true);
            SAXParser saxP = saxPF.newSAXParser();
            XMLReader xmlR = saxP.getXMLReader();
            // The feed is remote content; do not resolve external entities
            xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            URL url = new URL(mUrl);
            PinFeedXMLHandler pinFeedXMLHandler = new PinFeedXMLHandler();
            xmlR.setContentHandler(pinFeedXMLHandler);
            InputSource inputSource = new InputSource(url.openStream());
            xmlR.parse(inputSource);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        // the handler's list is shared by every read, so each result is a copy of it
        return new ArrayList<>(PinFeedXMLHandler.pinFeedses);
    }

    @Override
    protected final void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so the listener receives
        // one of the two, not both.
        if (mListener != null) {
            mListener.onCancelledConcluded();
        }
    }

    @Override
    protected final void onPostExecute(List<PinFeed> result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<PinFeed> result);

        void onCancelledConcluded();
    }

}
