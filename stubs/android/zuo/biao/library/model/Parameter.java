// Stand-in for ZBLibrary's Parameter, written from this app's calls.
package zuo.biao.library.model;

/**A request parameter: key=value
 */
public class Parameter {
	public String key;
	public Object value;

	public Parameter(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
