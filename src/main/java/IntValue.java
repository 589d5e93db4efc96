/**
 * Mutable box holding one public int, given when it is constructed.
 */
public class IntValue {
	public int value;
	public IntValue(int i) {	
		value = i;
	}
}
