/**
 * Static state of the number being typed. currVal holds the characters without a sign, negative
 * holds the sign, and digitCount counts the digits entered, up to 8. Call initCalc first, because
 * currVal and numbers start as null.
 */
public class CalcManager {

	public static StringBuffer currVal;
	public static long currValL = MathFP.toFP("0"); //parse it from currVal
	public static boolean hasDecimal;
	public static boolean decimal;
	private static int digitCount = 0;
	public static boolean negative = false;
	public static int[] numbers;

	public static boolean error = false;
	
	public static boolean isNewValue = true;

	public static long memory = MathFP.toFP("0");

	
	/**
	 * n is a digit 0-9, or 10 for the decimal point. A point typed first on a new value gives "0."
	 * and counts as one digit.
	 */
	public static void addCurrent(int n){
				
		if(isNewValue && n == 10 && digitCount == 0) {			
			currVal.delete(0, currVal.length());
			currVal.append("0");
			currVal.append(".");
			hasDecimal = true;
			negative = false;
			digitCount = 1;
		}

		else if (digitCount < 8){ //max of 8 digits

			//decimal point, only once
			if(n == 10 && !hasDecimal) {
				currVal.append(".");
				hasDecimal = true;
				if(digitCount == 0)
					digitCount++;
			}

			//the rest of the numbers
			else{
				// A digitCount of 0 means currVal holds only a placeholder "0", and the first key
				// replaces it. A typed 0 also replaces it but leaves the count at 0, so leading
				// zeros never pile up.
				if(digitCount == 0)
				{
					//the first digit is != 0
					if (n != 0){
						currVal.delete(0, currVal.length());
						negative = false;
						currVal.append(Integer.toString(n));
						digitCount++;
					}
					
					//first digit is 0 //legal!
					else{
						currVal.delete(0, currVal.length());
						negative = false;
						currVal.append(Integer.toString(n));
					}
				}
				
				else if (n != 10) {
					currVal.append(Integer.toString(n));
					digitCount++;
				}
			}
		}
		
		// Keeps currValL, the value the engine takes, in step with the typed string.
		currValL = getCurrValueL();
	}

	public static void clearCurrValue() {

		currVal.delete(0, currVal.length());
		currVal.append("0");
		digitCount = 0;
		hasDecimal = false;
		negative = false;
		
		isNewValue = true;
		currValL = MathFP.toFP("0");
	}
	
	/**
	 * Removes the last character. If no counted digit is left, the value falls back to a positive
	 * "0".
	 */
	public static void delLast() {
		
		//delete the last character, count it only if it is a digit (not '.')
		if(digitCount > 0 && currVal.length() > 0){
			//if not decimal point		
			if (currVal.charAt(currVal.length() - 1) != '.')
				digitCount--;
			
			if(currVal.charAt(currVal.length() - 1) == '.')
				hasDecimal = false;
			
			currVal.deleteCharAt(currVal.length() - 1);
			
			if(digitCount == 0){
				currVal.delete(0, currVal.length());
				currVal.append("0");
				
				negative = false;
			}
		
		}
		
		else if(digitCount == 0){
	        currVal.delete(0, currVal.length());
			currVal.append("0");
			
			negative = false;		        		
        }
		
		// A lone counted digit that is worth zero, such as "0.", is reset fully so the point can
		// be typed again.
		if(digitCount == 1 && CalcManager.getCurrValueL() == MathFP.toFP("0")){			
			digitCount = 0;
			hasDecimal = false;
			currVal.delete(0, currVal.length());
			currVal.append("0");
			currValL = MathFP.toFP("0");
			negative = false;
		}
		
		// Keeps currValL in step with the shown string, sign included.
		currValL = MathFP.toFP(getCurrValue());
	}
	

	/**
	 * Gives the display string: the whole value if shorter than 8 characters, otherwise cut to 8,
	 * or to 9 if there is room for a point. For example, "1234.5678" is 9 characters and is kept
	 * whole. A point at index 8 or later, or a whole number of more than 8 digits, sets error and
	 * returns "0".
	 */
	public static String getCurrValue(){

		String s = currVal.toString();
		int last = 0;			
		
		int size = s.length();
			
		//check if the value is out of bounds
		int z = s.indexOf(".");		
		if(z >= 8 || (z < 0 && size > 8)) {
			error = true;						
			s = "0";
			return s;
		}
		
		//short enough, keep the whole string
		if(size < 8) last = size;
		
		//no decimal point at or after the 8 digits limit
		else if( s.indexOf(".") < 8 ){
		
			//one more character needed to display the '.'
			if(size >= 9)
				last = 9;
			else 
				last= 8;
		}		
		
		s = s.substring(0, last);			
		
		
		
		//make it negative
		if(negative)
			s = "-" + s;
		
		return s;
	}
	
	
	
	//the signed value as fixed point
	public static long getCurrValueL(){
		String s = currVal.toString();

		if(negative) {
			s = "-" + s;
		}
		return MathFP.toFP(s);	
	}
	
    
	//like getCurrValue, but without the sign
	public static String getCurrValueParse() {

		String s = currVal.toString();
		int last = 0;			
		
		int size = s.length();
			
		//check if the value is out of bounds
		int z = s.indexOf(".");		
		if(z >= 8 || (z < 0 && size > 8)) {
			error = true;						
			s = "0";
			
			return s;
		}
		
		
		//short enough, keep the whole string
		if(size < 8) last = size;
		
		//no decimal point at or after the 8 digits limit
		else if( s.indexOf(".") < 8 ){
		
			//one more character needed to display the '.'
			if(size >= 9)
				last = 9;
			else 
				last= 8;
		}
		
		
		s = s.substring(0, last);
		return s;
	}
	
	
	/**
	 * Resets everything but digitCount and memory. All 16 slots of numbers are set to -1, which
	 * marks them empty.
	 */
	public static void initCalc() {
		isNewValue = true;
		
		error = false;

		hasDecimal = false;
		negative = false;
		currValL = MathFP.toFP("0");
		
		currVal = new StringBuffer();
		currVal.append("0");
		
		numbers = new int[16];
		int i, l;
		l = numbers.length;
		
		for(i = 0; i < l; i++)
			numbers[i] = -1;
		
		
	}

	/**
	 * Fills numbers from the right end. Digits land in odd slots, and a point takes the slot where
	 * it falls. For example, "12.5" gives [15]=5, [14]=10, [13]=2, [11]=1, and the rest stay -1.
	 */
	public static void parseCurrValue() {
        
		StringBuffer n = new StringBuffer(CalcManager.getCurrValueParse());
		int i, p;
		
		int l = numbers.length;
		for(i = 0; i < l; i++)
			numbers[i] = -1;
		
		p = numbers.length - 1;
		for(i = n.length() - 1; i >= 0; i--){
	
			//copy the '.'
			if(n.charAt(i) == '.'){
				numbers[p] = 10;
			}
			else if (p % 2 == 0) {
					numbers[p - 1] = Character.digit(n.charAt(i), 10);
					p--;
				}
				else 
					numbers[p] = Character.digit(n.charAt(i), 10);
			p--;
			
		}
	}
	
	/**
	 * currVal must contain a '.', or the loop runs past index 0. Trailing zeros go first, then a
	 * bare point: "3.500" becomes "3.5", and "4.00" becomes "4".
	 */
	public static void removeZeros() {

		for(int i = currVal.length() - 1; currVal.charAt(i) != '.'; i--){
			if(currVal.charAt(currVal.length() - 1) == '0'){
				currVal.deleteCharAt(currVal.length() - 1);
			}
		}
		
		if(currVal.charAt(currVal.length() - 1) == '.')
			currVal.deleteCharAt(currVal.length() - 1);				
	}
	
	/**
	 * Stores s, moving a leading '-' into negative. Without a point it returns 0. With a point at
	 * index j it returns 7 - j in decimal mode, else 1. For example, "-12.5" in decimal mode gives
	 * 5. A point past index 8, or at 8 or more in decimal mode, sets error and returns 0.
	 */
	public static int setCurrValue(String s){
		int i;
		
		currVal.delete(0, currVal.length());
		currVal.append(s);
		
		negative = false;
		
		if(currVal.charAt(0) == '-'){
			negative = true;
			currVal.deleteCharAt(0);
		  }
		
		i = currVal.length();

		for(int j = 0; j < i; j++){
			
			if(currVal.charAt(j) == '.'){					

				//decimal point too far right
				if(j > 8) {
					error = true;
					return 0;
				}

				
				
				//in decimal mode, no room left after the 8 digits
				if(decimal && j >= 8) {
					error = true;
					return 0;
				}
					
				return decimal ? 7 - j : 1;
			}
		}
		
		return 0;
	}
}
