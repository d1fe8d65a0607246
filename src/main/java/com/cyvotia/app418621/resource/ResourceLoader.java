/*
 * Base for loaders that download a URL fully into memory and then let a subclass decode it. load
 * asks createResult for a fresh result, stores the Downloader's status in it, and calls parse only
 * when that status passes the flag test; parse may then overwrite the status, and its exceptions
 * become failure statuses.
 */
package com.cyvotia.app418621.resource;

import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.net.Downloader;
import com.cyvotia.app418621.services.LoggingService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ResourceLoader {

    private Downloader downloader;

    public ResourceLoader(Downloader downloader) {
        super();
        this.downloader = downloader;
    }

    public final LoadResult load(Request request, ResultListener listener) {
        LoadResult result = createResult();
        String url = request.getUrl();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
        	LoggingService.getLogger().info("Writing data to memory buffer");
            // Nothing thrown by download is caught here; it leaves load once the buffer is closed.
            result.setStatus(downloader.download(url, baos, listener));
            
            // Worked example of the test below: a status of 16777217 (0x01000001) masks to
            // 0x01000000 and is parsed, while 268435456 (0x10000000) masks to 0x10000000 and is
            // not.
            byte[] data = baos.toByteArray();
            LoggingService.getLogger().info("Data written to memory buffer");
            
            // parse only when the download status carries the success flag
            if ((result.getStatus() & 0x11000000) == 0x01000000) {
                InputStream is = new ByteArrayInputStream(data);
                try {
                    parse(result, request, is);
                } catch (SAXException ex) {
                    result.setStatus(268435729);
                    ErrorLog.logError(ex);
                } catch (DOMException ex) {
                    result.setStatus(268435729);
                    ErrorLog.logError(ex);
                } catch (ParserConfigurationException ex) {
                    result.setStatus(268439569);
                    ErrorLog.logError(ex);
                } catch (Exception e) {
                    // Any other exception from parse, including runtime ones such as a failed cast
                    // in a subclass, ends here with the same status whatever its cause.
                    ErrorLog.logErrorMessage("Connection failure " + request.getUrl(), e);
                    result.setStatus(268435473);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorLog.logError(e);
                    }
                }
            }
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                ErrorLog.logError(e);
            }
        }
        return result;
    }

    public abstract LoadResult createResult();

    public abstract void parse(LoadResult result, Request request, InputStream response)
            throws SAXException, ParserConfigurationException;
}
