// Stand-in for the response class of the report server's own embedded HTTP server; in a servlet container no response is one, so Message always redirects by header.
package server.servlet.http;

public class HttpResponse {

	public HttpResponse() {
	}
}
