/*
 * Calls WebserviceProxy's static SOAP methods directly against AppTest's stub server, logged in
 * first so each test holds a real session. The tests check what each call returns, including its
 * wrapped status and data, what the server recorded, and that a SOAP fault or an HTTP error comes
 * out as an exception.
 */
package com.torrevio.btv;

import com.torrevio.btv.model.ModelMarkedTrainingResult;
import com.torrevio.btv.model.ModelMetaMarkedTrainingResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.transport.HttpResponseException;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * WebserviceProxy's public calls over SOAP against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebserviceProxyTest extends AppTest {
    /**
     * The session ID from the test user's login, passed to the calls that take one.
     */
    private String session;

    @Before
    public void pointAtServer() throws Exception {
        session = logIn("anna", "anna123").getSessionID();
        // URL is static, so it is reset before each test; soapFaultAndHttpErrorBecomeExceptions
        // points it elsewhere.
        WebserviceProxy.URL = server.getBaseUrl() + "trainingroom.asmx";
    }

    @Test
    public void submitFileRecordsTheUrl() throws Exception {
        assertEquals("ok", WebserviceProxy.invokeSubmitFile("5117", session, "https://files.example/photo.png"));
        // The server files the submitted URL under the item id, 5117.
        assertEquals("https://files.example/photo.png", server.fileUrls(5117).get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void markedListParsesBothDateForms() throws Exception {
        // The call returns Object; for a known id it is a list of marked results.
        List<ModelMetaMarkedTrainingResult> marked = (List<ModelMetaMarkedTrainingResult>) WebserviceProxy.invokeGetMyMarkedList("101");
        assertEquals(2, marked.size());
        assertEquals("6001", marked.get(0).quizItemID);
        assertEquals("Tom Trainer", marked.get(0).markedBy);
        // The two entries' dates come in two forms, with and without milliseconds; both parse, and
        // formatting with .SSS shows 000 for the first.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        assertEquals("2019-05-03 14:22:10.000", format.format(marked.get(0).markedDate));
        assertEquals("2019-05-04 09:15:00.123", format.format(marked.get(1).markedDate));

        // An id with nothing marked gives an empty list, not null.
        assertTrue(((List<?>) WebserviceProxy.invokeGetMyMarkedList("102")).isEmpty());
    }

    @Test
    public void markedDetailOnlyFillsDataWhenOk() throws Exception {
        // Wrapped replies carry a session status; responseData is filled only when it is
        // RESPONSE_OK.
        WebserviceProxy.WebServiceResponse ok = (WebserviceProxy.WebServiceResponse) WebserviceProxy.invokeGetMyMarkedDetail("6001", session);
        assertEquals(WebserviceProxy.RESPONSE_OK, ok.idSessionStatus);
        ModelMarkedTrainingResult detail = (ModelMarkedTrainingResult) ok.responseData;
        assertEquals("8", detail.userScore);
        assertEquals("Good answer.", detail.trainerComment);

        WebserviceProxy.WebServiceResponse invalid = (WebserviceProxy.WebServiceResponse) WebserviceProxy.invokeGetMyMarkedDetail("6001", "no-such-session");
        assertEquals(WebserviceProxy.RESPONSE_INVALID_SESSION, invalid.idSessionStatus);
        assertNull(invalid.responseData);
    }

    @Test
    public void startAndCompleteVOD() throws Exception {
        // The empty second argument is accepted; the data is the video's URL on the stub server.
        WebserviceProxy.WebServiceResponse started = (WebserviceProxy.WebServiceResponse) WebserviceProxy.invokeStartVOD("503", "", session);
        assertEquals(WebserviceProxy.RESPONSE_OK, started.idSessionStatus);
        assertEquals(server.getBaseUrl() + "media/vod/course.mp4", started.responseData);

        assertEquals("ok", WebserviceProxy.invokeCompleteSession("503", session));
        assertTrue(server.isCourseCompleted(101, 503));
    }

    @Test
    public void soapFaultAndHttpErrorBecomeExceptions() {
        try {
            // A non-numeric id makes the server answer with a SOAP fault, which surfaces as an
            // exception whose message names the failed getMarkedList call.
            WebserviceProxy.invokeGetMyMarkedList("not-a-number");
            fail("a fault must throw");
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("getMarkedList"));
        }
        // An endpoint the server does not have answers with an HTTP error, which comes out as
        // HttpResponseException.
        WebserviceProxy.URL = server.getBaseUrl() + "missing.asmx";
        try {
            WebserviceProxy.invokeSubmitFile("5117", session, "https://files.example/photo.png");
            fail("an HTTP error must throw");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof HttpResponseException);
        }
    }
}
