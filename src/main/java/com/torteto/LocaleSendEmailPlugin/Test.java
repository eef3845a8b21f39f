/*
 * Calls HttpPoster directly from a main method against a local test server, sending eight fixed
 * pairs by POST and by GET over both http and https, and printing the response or the error
 * message.
 */
package com.torteto.LocaleSendEmailPlugin;

public class Test {
	public static void main(String[] args) {
		testpost("http://localhost:8888/posttestserver", true);
		testpost("http://localhost:8888/posttestserver", false);
		testpost("https://localhost:8888/posttestserver", true);
		testpost("https://localhost:8888/posttestserver", false);
	}

	private static void testpost(String url, boolean usePOST) {
		if(usePOST)
			System.out.println("Testing POST to " + url);
		else System.out.println("Testing GET to " + url);
		HttpPoster poster = new HttpPoster(url);
		// Each pair uses its own number, key "kN" and value "vN", so the pairs can be matched to
		// their slots in the server's output.
		poster.setK1("k1");
		poster.setV1("v1");

		poster.setK2("k2");
		poster.setV2("v2");

		poster.setK3("k3");
		poster.setV3("v3");

		poster.setK4("k4");
		poster.setV4("v4");

		poster.setK5("k5");
		poster.setV5("v5");

		poster.setK6("k6");
		poster.setV6("v6");

		poster.setK7("k7");
		poster.setV7("v7");

		poster.setK8("k8");
		poster.setV8("v8");
		
		poster.setUsePost(usePOST);

		// On true the response body is printed, otherwise the poster's error message.
		boolean posted = poster.postIt();
		if (posted) {
			System.out.println("HTTP Poster: success.");
			System.out.println(poster.getReturnString());
		}
		 else {
			System.out.println("Error posting request");
			System.out.println(poster.getErrorMessage());
		}
	}
}
