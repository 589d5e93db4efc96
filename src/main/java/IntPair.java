/**
 * Mutable holder of two public ints; the no-argument constructor zeroes both.
 */
class IntPair{
	public int first;		
	public int second;
	
	public IntPair(){
		first = 0;
		second = 0;		
	}
	
	public IntPair(int f, int s){
		first = f;		
		second = s;	
	}
}
