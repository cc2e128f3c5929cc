/*
 * Builds the parts a SOAP call needs for one service path: the namespace for body elements and
 * properties, the SOAPAction string, the HTTPS endpoint URL, and an envelope with its outgoing
 * header elements. A subclass passes its path to the constructor, creates a body with
 * CreateSoapObject, adds properties with AddPropertyInfo, wraps the body in a logged-in or
 * non-logged-in envelope, and posts it to GetURL with GetSoapAction. Host, channel and token
 * values are read from the static WebServiceConfig each time a method runs, not cached here.
 */
package com.zenderex.core.Webservices;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class BaseRequest
{
	private String _namespace_path = "";
	private String _path = "";

	protected BaseRequest(String path)
	{
		this._namespace_path = WebServiceConfig.NAMESPACE + path;
		this._path = path;
	}

	protected String GetSoapAction(String methodName)
	{
		return WebServiceConfig.NAMESPACE.replace("schemas", "services") + _path + "/" + methodName;
	}

	protected String GetURL()
	{
		return "https://" + WebServiceConfig.getTargetURI() + _path.replace("Seeker", "seeker");
	}

	protected SoapObject CreateSoapObject(String methodName)
	{
		SoapObject soap = new SoapObject(_namespace_path, methodName);
		return soap;
	}

	protected SoapObject CreateMethodParams(String type)
	{
		SoapObject params = new SoapObject(_namespace_path, type);
		return params;
	}

	protected void AddPropertyInfo(SoapObject obj, String name, Object value)
	{
		PropertyInfo pi = new PropertyInfo();
		pi.setName(name);
		// Each property is qualified with the same service namespace as the body element, so every
		// child element the server reads is in that namespace.
		pi.setNamespace(_namespace_path);
		pi.setValue(value);
		obj.addProperty(pi);
	}

	protected SoapSerializationEnvelope CreateLoggedInEnvelope(SoapObject soap)
	{
		// Serialize our own AuthenticationToken into soap envelope
		Element elAuth = new Element();
		Element elToken = new Element();
		Element elInstant = new Element();
		Element elIssuer = new Element();
		elAuth.setNamespace(WebServiceConfig.NAMESPACE);
		elAuth.setPrefix(null, WebServiceConfig.NAMESPACE);
		elAuth.setName("AuthenticationToken");
		elToken.setName("ClaimToken");
		elInstant.setName("IssueInstant");
		elIssuer.setName("Issuer");
		// Claim token and issuer are read from WebServiceConfig when the envelope is built, so a
		// token set later needs a new envelope.
		elToken.addChild(Node.TEXT, WebServiceConfig.getClaimToken());
		elIssuer.addChild(Node.TEXT, WebServiceConfig.getTokenIssuer());
		elAuth.addChild(Node.ELEMENT, elToken);
		elAuth.addChild(Node.ELEMENT, elIssuer);

		// Serialize our own ExtOperatingEnvironment into soap envelope
		Element elExtOpEnv = new Element();
		Element elUri = new Element();
		elExtOpEnv.setNamespace(WebServiceConfig.NAMESPACE);
		elExtOpEnv.setPrefix(null, WebServiceConfig.NAMESPACE);
		elExtOpEnv.setName("ExtOperatingEnvironment");
		elUri.setName("URI");
		elUri.addChild(Node.TEXT, WebServiceConfig.getChannelURI());
		elExtOpEnv.addChild(Node.ELEMENT, elUri);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The dotNet flag makes ksoap2 write the body the way .NET services expect, with its
		// elements namespace-qualified.
		soapEnvelope.dotNet = true;
		// Header elements are written in array order: authentication first, then the operating
		// environment.
		Element[] arrElHeader = {elAuth, elExtOpEnv};
		soapEnvelope.headerOut = arrElHeader;
		soapEnvelope.encodingStyle = "UTF-8";
		soapEnvelope.setOutputSoapObject(soap);
		return soapEnvelope;
	}

	/**
	 * Same envelope as the logged-in variant, but its header carries only ExtOperatingEnvironment,
	 * with no AuthenticationToken.
	 */
	protected SoapSerializationEnvelope CreateNonLoggedInEnvelope(SoapObject soap)
	{
		// Serialize our own ExtOperatingEnvironment into soap envelope
		Element elExtOpEnv = new Element();
		Element elUri = new Element();
		elExtOpEnv.setNamespace(WebServiceConfig.NAMESPACE);
		elExtOpEnv.setName("ExtOperatingEnvironment");
		elUri.setName("URI");
		elUri.addChild(Node.TEXT, WebServiceConfig.getChannelURI());
		elExtOpEnv.addChild(Node.ELEMENT, elUri);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.dotNet = true;
		Element[] arrElHeader = {elExtOpEnv};
		soapEnvelope.headerOut = arrElHeader;
		soapEnvelope.encodingStyle = "UTF-8";
		soapEnvelope.setOutputSoapObject(soap);
		return soapEnvelope;
	}
}
