// Stand-in for the Umeng update answer: not the real library; written from the app's calls. It carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
