/*
 * Stateless value whose private constructor leaves INSTANCE as the only instance.
 */
package cn.evlalia.android.data;

public final class ApiSuccess {

	public static final ApiSuccess INSTANCE=new ApiSuccess();
	private ApiSuccess(){}

}
