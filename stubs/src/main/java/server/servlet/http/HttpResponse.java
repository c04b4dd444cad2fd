// Stand-in for a class of the missing report engine, written from its callers.
package server.servlet.http;

public class HttpResponse {

	public HttpResponse() {
	}
}
