/**
 * Mutable box for one public long; the no-argument constructor leaves it zero.
 */
public class LongValue {
	public long value;
	public LongValue() {	
	}
	
	public LongValue(long l) {	
		value = l;
	}
}
