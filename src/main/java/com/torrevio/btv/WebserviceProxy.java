/*
 * Wraps calls to a SOAP web service made through ksoap2. Each public invoke method builds an
 * anonymous IWcfMethod that first fills a request envelope with named string parameters and later
 * turns the reply into a string, a list or a WebServiceResponse. execute runs both halves around a
 * single HTTP call and turns SOAP faults into plain exceptions that carry the fault string. The
 * static URL, NAMESPACE, httpHeaders and enableLogging are read on every call, so changing them
 * affects all later requests from any caller.
 */
package com.torrevio.btv;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.torrevio.btv.model.ModelMarkedTrainingResult;
import com.torrevio.btv.model.ModelMetaMarkedTrainingResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

public class WebserviceProxy
{
	/**
	 * Status values the service puts in idSessionStatus. The detail and VOD calls fill
	 * responseData only when the status equals RESPONSE_OK.
	 */
	public static final String RESPONSE_OK = "ok";
	public static final String RESPONSE_OUT_OF_SYNC = "outofsync";
	public static final String RESPONSE_FAILED = "failed";
	public static final String RESPONSE_INVALID_SESSION = "invalididsession";

	/**
	 * Operation names. Each one is used as the request element name and, appended to NAMESPACE, as
	 * the SOAPAction.
	 */
	public static final String METHOD_I_FORGOT = "iforgot";
	public static final String METHOD_LOGIN = "login";
	public static final String METHOD_GET_MY_TRAINING = "getMyTraining";
	public static final String METHOD_START_SESSION = "startQuiz";
	public static final String METHOD_START_ITEM = "updateQuizitemStart";
	public static final String METHOD_COMPLETE_ITEM = "updateQuizitemComplete";
	public static final String METHOD_COMPLETE_SESSION= "updateQuizComplete";

	public static final String METHOD_CHECK_SESSION = "checkMobileSession";
	public static final String METHOD_START_VOD = "startVOD";
	public static final String METHOD_SUBMIT_QUIZ_ITEM_ANSWER = "insertQuizItemAnswerResponseJson";
	public static final String METHOD_SUBMIT_FILE = "updateFirebaseURL";
	public static final String METHOD_GET_MY_RESULTS = "getMyResult";
	public static final String METHOD_GET_MARKED_LIST = "getMarkedList";
	public static final String METHOD_GET_MARKED_DETAIL = "getMarkedDetail";
	public static final String METHOD_GET_VIDEO_URL = "getAkamaiQuestionVideoAuthURL";
	public static final String METHOD_SAVE_SNAPSHOT = "SaveSnapShot";

	/**
	 * Passed to both transport kinds. ksoap2 reads it as milliseconds, so a call waits up to 5
	 * seconds.
	 */
	private static final int timeOut = 5000;

	/**
	 * createTransport parses this on every call, and its scheme picks the HTTPS or the plain HTTP
	 * transport.
	 */
	public static String URL = "https://mobileapi.trainingroom.example/trainingroom.asmx";
	public static String NAMESPACE = "https://mobileapi.trainingroom.example/";
	public static String FORGOT_PASSWORD_URL = "https://portal.trainingroom.example/iforgot/";
	/**
	 * Sent as extra HTTP headers with every request made through sendRequest.
	 */
	public static List<HeaderProperty> httpHeaders;
	/**
	 * Copied into transport.debug for each call, which makes ksoap2 keep the raw request and
	 * response text that execute then logs.
	 */
	public static boolean enableLogging = false;

	static SoapSerializationEnvelope createEnvelope()
	{
		// Uses a SOAP 1.2 envelope. The dotNet flag switches ksoap2 serialization to the form .NET
		// asmx services expect.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		return envelope;
	}

	static Transport createTransport()
	{
		try {
			URI uri = new URI(URL);

			if (uri.getScheme().equalsIgnoreCase("https")) {
				int port = uri.getPort() > 0 ? uri.getPort() : 443;

				// The HTTPS transport takes host, port and path separately, so any query part of
				// URL is not passed on.
				return new HttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
			} else {
				// The plain HTTP transport takes the whole URL string unchanged.
				return new HttpTransportSE(URL, timeOut);
			}
		} catch (URISyntaxException e) {
			// A malformed URL is reported to Crashlytics, and the method returns null instead of
			// throwing.
			Crashlytics.logException(e);

			return null;
		}
    }

	/**
	 * Order per call: new transport, new envelope from the method, send, dump logging, fault
	 * check, then ProcessResult. The return value is whatever ProcessResult produces, cast by the
	 * caller.
	 */
	private static Object execute(IWcfMethod method, String soapAction) throws Exception
	{
		Transport httpTransport = createTransport();
		httpTransport.debug = enableLogging;

		Object result;

		SoapSerializationEnvelope envelope = method.CreateSoapEnvelope();

		// Send errors are logged and rethrown, so no reply is processed without a body.
		try
		{
			sendRequest(soapAction, envelope, httpTransport);
		}
		catch (HttpResponseException exc)
		{
			Log.e("HttpResponseException", exc.toString());
			throw exc;
		}
		catch (Exception exc)
		{
			Log.e("Exception", exc.toString());
			throw exc;
		}
		finally
		{
			// Runs whether the call succeeded or threw, so the raw traffic of a failed call is
			// still logged when logging is on.
			if (httpTransport.debug)
			{
				if (httpTransport.requestDump != null)
					Log.i("requestDump", httpTransport.requestDump);

				if (httpTransport.responseDump != null)
					Log.i("responseDump", httpTransport.responseDump);
			}
		}

		// bodyIn holds the parsed reply body. A fault arrives here in place of the normal result
		// and stops processing before ProcessResult.
		result = envelope.bodyIn;
		if (result instanceof SoapFault)
			throw convertToException((SoapFault) result, envelope);

		result = method.ProcessResult(envelope, result);

		return result;
	}

	/**
	 * Only the fault string carries over to the new exception. The fault code and detail are
	 * dropped.
	 */
	private static Exception convertToException(SoapFault soapFault, SoapSerializationEnvelope envelope)
	{
		return new Exception(soapFault.faultstring);
	}

	/**
	 * Returns the response headers from the transport, which execute does not use.
	 */
	private static List sendRequest(String soapAction, SoapSerializationEnvelope envelope, Transport transport) throws Exception
	{
		return transport.call(soapAction, envelope, httpHeaders);
	}

	/**
	 * Contract used by execute. CreateSoapEnvelope is called once before sending, and
	 * ProcessResult then gets that same envelope plus its bodyIn after a reply that is not a
	 * fault.
	 */
	interface IWcfMethod
	{
		SoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

		Object ProcessResult(SoapSerializationEnvelope envelope,
                Object resultRequestSOAP) throws Exception;
	}

	/**
	 * Sends the session ID, quiz item ID and file URL, and returns the text of
	 * updateFirebaseURLResult, or null when it is neither a primitive nor a string.
	 */
	public static String invokeSubmitFile(final String quizItemID, final String sessionID, final String fireBaseUrl) throws Exception {
		IWcfMethod wcfMethod = new IWcfMethod()
		{
			@Override
			public SoapSerializationEnvelope CreateSoapEnvelope() {

				SoapSerializationEnvelope envelope = WebserviceProxy.createEnvelope();

				SoapObject soapReq = new SoapObject(NAMESPACE,
						METHOD_SUBMIT_FILE);
				envelope.setOutputSoapObject(soapReq);

				/*** AUTHENTICATION ***/
				PropertyInfo pi1 = new PropertyInfo();
				pi1.setNamespace(NAMESPACE);
				pi1.setName("idsession");
				pi1.setType(PropertyInfo.STRING_CLASS);
				pi1.setValue(sessionID);
				soapReq.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setNamespace(NAMESPACE);
				pi2.setName("strIdQuizItem");
				pi2.setType(PropertyInfo.STRING_CLASS);
				pi2.setValue(quizItemID);
				soapReq.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setNamespace(NAMESPACE);
				pi3.setName("fireBaseUrl");
				pi3.setType(PropertyInfo.STRING_CLASS);
				pi3.setValue(fireBaseUrl);
				soapReq.addProperty(pi3);


				return envelope;
			}

			@Override
			public Object ProcessResult(SoapSerializationEnvelope envelope,
                    Object resultRequestSOAP) throws Exception {
				String result = null;

				SoapObject soapResult = (SoapObject) resultRequestSOAP;

				Object firebaseResult = soapResult.getPropertySafely("updateFirebaseURLResult");

				// A SoapPrimitive is turned into its text and a plain String is used as it is. Any
				// other value leaves the result null.
				if (firebaseResult != null && firebaseResult.getClass().equals(SoapPrimitive.class)) {
					result = firebaseResult.toString();

				} else if (firebaseResult != null && firebaseResult instanceof String){
					result = (String) firebaseResult;
				}

				return result;
			}

		};

		// ProcessResult returns only a String or null, so this cast cannot fail.
		return (String) execute(wcfMethod, NAMESPACE+METHOD_SUBMIT_FILE);
	}

	/**
	 * Returns an ArrayList of ModelMetaMarkedTrainingResult, or null when the reply has no
	 * response element. The declared type is Object, so callers must cast.
	 */
	public static Object invokeGetMyMarkedList(final String idcontact) throws Exception {
		IWcfMethod wcfMethod = new IWcfMethod()
		{
			@Override
			public SoapSerializationEnvelope CreateSoapEnvelope() {

				SoapSerializationEnvelope envelope = WebserviceProxy.createEnvelope();

				SoapObject soapReq = new SoapObject(NAMESPACE,
						METHOD_GET_MARKED_LIST);
				envelope.setOutputSoapObject(soapReq);

				PropertyInfo pi = new PropertyInfo();
				pi.setNamespace(NAMESPACE);
				pi.setName("idcontact");
				pi.setType(PropertyInfo.STRING_CLASS);
				pi.setValue(idcontact);
				soapReq.addProperty(pi);

				return envelope;
			}

			@Override
			public Object ProcessResult(SoapSerializationEnvelope envelope,
                    Object resultRequestSOAP) throws Exception {

				ArrayList<ModelMetaMarkedTrainingResult> trainingsList = null;

				// Reads the reply through envelope.getResponse() rather than the resultRequestSOAP
				// argument.
				SoapObject respObj = (SoapObject) envelope.getResponse();

				if(respObj != null) {
					// The capacity matches the child count, but children that are not SoapObjects
					// are skipped, so the list can be shorter.
					trainingsList = new ArrayList<ModelMetaMarkedTrainingResult>(respObj.getPropertyCount());

					for(int i = 0; i < respObj.getPropertyCount(); i++) {
						Object o = respObj.getProperty(i);
						if(o instanceof SoapObject) {
							SoapObject soapItem = (SoapObject)o;
							// sdf1 reads the fraction as a millisecond count and sdf2 stops before
							// it. Neither pattern has a zone, so the text is read in the device's
							// default time zone.
							final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
							final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
							// Picks the format with fractional seconds when the remaining text is 24 characters long
							DateFormat notISO = new DateFormat() {
								@Override
								public Date parse(String string, ParsePosition position) {
									// Exactly 24 remaining characters means 19 for the date and
									// time plus a dot and four digits, e.g.
									// "2019-05-03T14:22:10.1234". The fourth digit, below a
									// millisecond, is dropped so the other three read as
									// milliseconds. Any other length uses the plain pattern, which
									// stops at the dot, so "2019-05-03T14:22:10.12" loses its
									// fraction.
									if (string.length() - position.getIndex() == 24) {
										return sdf1.parse(string.substring(0, position.getIndex() + 23), position);
									} else {
										return sdf2.parse(string, position);
									}
								}

								@Override
								public StringBuffer format(Date date, StringBuffer buffer, FieldPosition field) {
									// This DateFormat only parses. Formatting a date with it
									// throws.
									throw new UnsupportedOperationException();
								}
							};

							ModelMetaMarkedTrainingResult modelItem = new ModelMetaMarkedTrainingResult();
							modelItem.quizItemID = soapItem.getPropertySafelyAsString("id_quizitem");
							modelItem.title = soapItem.getPropertySafelyAsString("title");
							modelItem.question = soapItem.getPropertySafelyAsString("question");
							modelItem.markedBy = soapItem.getPropertySafelyAsString("markedby");
							modelItem.rawData = soapItem.toString();


							// The raw XML text of the whole item is kept in rawData above,
							// alongside the parsed fields.
							String markedDate = soapItem.getPropertySafelyAsString("markeddate");

							// DateFormat.parse(String) throws ParseException when no characters
							// are consumed. That aborts the whole list, and the exception
							// propagates out of execute.
							modelItem.markedDate = notISO.parse(markedDate);
							trainingsList.add(modelItem);
						}

					}
				}

				return trainingsList;
			}

		};

		return execute(wcfMethod, NAMESPACE+METHOD_GET_MARKED_LIST);
	}

	/**
	 * Returns a WebServiceResponse whose responseData is a ModelMarkedTrainingResult only when the
	 * status is ok. It returns null when the reply has no response element.
	 */
	public static Object invokeGetMyMarkedDetail(final String quizItemID, final String idSession) throws Exception {
		IWcfMethod wcfMethod = new IWcfMethod()
		{
			@Override
			public SoapSerializationEnvelope CreateSoapEnvelope() {

				SoapSerializationEnvelope envelope = WebserviceProxy.createEnvelope();

				SoapObject soapReq = new SoapObject(NAMESPACE,
						METHOD_GET_MARKED_DETAIL);
				envelope.setOutputSoapObject(soapReq);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setNamespace(NAMESPACE);
				pi1.setName("idquizitem");
				pi1.setType(PropertyInfo.STRING_CLASS);
				pi1.setValue(quizItemID);
				soapReq.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setNamespace(NAMESPACE);
				pi2.setName("idsession");
				pi2.setType(PropertyInfo.STRING_CLASS);
				pi2.setValue(idSession);
				soapReq.addProperty(pi2);

				return envelope;
			}

			@Override
			public Object ProcessResult(SoapSerializationEnvelope envelope,
                    Object resultRequestSOAP) throws Exception {

				WebServiceResponse response = new WebServiceResponse();
				SoapObject respObj = (SoapObject) envelope.getResponse();

				if(respObj != null) {
					// The status is read first, because the marked fields are filled only for
					// RESPONSE_OK. Otherwise the caller gets the status with a null payload.
					response.idSessionStatus = respObj.getPropertySafelyAsString("idSessionStatus");

					if(response.idSessionStatus.equals(WebserviceProxy.RESPONSE_OK)) {
						ModelMarkedTrainingResult marked = new ModelMarkedTrainingResult();
						marked.module = respObj.getPropertySafelyAsString("module");
						marked.questionData = respObj.getPropertySafelyAsString("questiondata");
						marked.userAnswer = respObj.getPropertySafelyAsString("useranswer");
						marked.trainerComment = respObj.getPropertySafelyAsString("trainercomment");
						// The score and the maximum score stay strings exactly as the service sent
						// them. No number parsing happens here.
						marked.scoreOutOf = respObj.getPropertySafelyAsString("scoreoutof");
						marked.userScore = respObj.getPropertySafelyAsString("userscore");

						response.responseData = marked;
					}

					return response;
				}

				return null;
			}
		};

		return execute(wcfMethod, NAMESPACE+METHOD_GET_MARKED_DETAIL);
	}

	/**
	 * Sends the quiz ID, the client IP and the session ID. On an ok status, responseData holds the
	 * "video" string.
	 */
	public static Object invokeStartVOD(final String quizID, final String ip, final String idSession) throws Exception {
		IWcfMethod wcfMethod = new IWcfMethod()
		{
			@Override
			public SoapSerializationEnvelope CreateSoapEnvelope() {

				SoapSerializationEnvelope envelope = WebserviceProxy.createEnvelope();

				SoapObject soapReq = new SoapObject(NAMESPACE,
						METHOD_START_VOD);
				envelope.setOutputSoapObject(soapReq);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setNamespace(NAMESPACE);
				pi1.setName("idquiz");
				pi1.setType(PropertyInfo.STRING_CLASS);
				pi1.setValue(quizID);
				soapReq.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setNamespace(NAMESPACE);
				pi2.setName("ip");
				pi2.setType(PropertyInfo.STRING_CLASS);
				pi2.setValue(ip);
				soapReq.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setNamespace(NAMESPACE);
				pi3.setName("idsession");
				pi3.setType(PropertyInfo.STRING_CLASS);
				pi3.setValue(idSession);
				soapReq.addProperty(pi3);

				return envelope;
			}

			@Override
			public WebServiceResponse ProcessResult(SoapSerializationEnvelope envelope,
                    Object resultRequestSOAP) throws Exception {

				WebServiceResponse response = new WebServiceResponse();
				SoapObject respObj = (SoapObject) envelope.getResponse();

				if(respObj != null) {
					response.idSessionStatus = respObj.getPropertySafelyAsString("idSessionStatus");

					if(response.idSessionStatus.equals(WebserviceProxy.RESPONSE_OK)) {
						// Unlike the other lookups here, getPropertyAsString throws when "video"
						// is missing instead of returning a default.
						response.responseData = respObj.getPropertyAsString("video");
					}

					return response;
				}

				return null;
			}
		};

		return execute(wcfMethod, NAMESPACE+METHOD_START_VOD);
	}

	/**
	 * Holds the service status together with a payload whose type depends on the call: a String
	 * for startVOD, or a ModelMarkedTrainingResult for the marked detail. The payload stays null
	 * unless the status was ok.
	 */
	public static class WebServiceResponse
	{
		public String idSessionStatus;
		public Object responseData;
	}

	/**
	 * Marks the quiz complete for the session and returns the text of updateQuizCompleteResult, or
	 * null.
	 */
	public static String invokeCompleteSession(final String idQuiz, final String idSession) throws Exception {
		IWcfMethod wcfMethod = new IWcfMethod()
		{
			@Override
			public SoapSerializationEnvelope CreateSoapEnvelope() {

				SoapSerializationEnvelope envelope = WebserviceProxy.createEnvelope();

				SoapObject soapReq = new SoapObject(NAMESPACE,
						METHOD_COMPLETE_SESSION);
				envelope.setOutputSoapObject(soapReq);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setNamespace(NAMESPACE);
				pi1.setName("strIdQuiz");
				pi1.setType(PropertyInfo.STRING_CLASS);
				pi1.setValue(idQuiz);
				soapReq.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setNamespace(NAMESPACE);
				pi2.setName("idsession");
				pi2.setType(PropertyInfo.STRING_CLASS);
				pi2.setValue(idSession);
				soapReq.addProperty(pi2);

				return envelope;
			}

			@Override
			public Object ProcessResult(SoapSerializationEnvelope envelope,
                    Object resultRequestSOAP) throws Exception {
				String result = null;

				SoapObject soapResult = (SoapObject) resultRequestSOAP;

				// The plain getProperty throws when updateQuizCompleteResult is absent, whereas
				// invokeSubmitFile uses the safe lookup for its result.
				Object proResult = soapResult.getProperty("updateQuizCompleteResult");

				// The same conversion as in invokeSubmitFile: a primitive becomes its text, a
				// String passes through unchanged, and any other value gives null.
				if (proResult != null && proResult.getClass().equals(SoapPrimitive.class)) {
					result = proResult.toString();

				} else if (proResult != null && proResult instanceof String){
					result = (String) proResult;
				}

				return result;
			}

		};

		return (String) execute(wcfMethod, NAMESPACE+METHOD_COMPLETE_SESSION);
	}
}
