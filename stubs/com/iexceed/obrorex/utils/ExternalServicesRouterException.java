// Stand-in for the framework's plug-in exception.
package com.iexceed.obrorex.utils;

public class ExternalServicesRouterException extends Exception {
}
