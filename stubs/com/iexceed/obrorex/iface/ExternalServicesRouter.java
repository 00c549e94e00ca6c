// Stand-in for the framework's base of external service plug-ins.
package com.iexceed.obrorex.iface;

import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public abstract class ExternalServicesRouter {
	public abstract void serviceRequestDispatcher(Message pMessage, SpringCamelContext context)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException;
}
