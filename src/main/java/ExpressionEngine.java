/*
 * Evaluates calculator key presses as an operator-precedence expression, using an operand stack of
 * LongValue fixed-point numbers and an operator stack of IntValue codes that index the precedence
 * table. pressOperator takes the typed entry from CalcManager and pushes it with the operator.
 * When the new operator ranks no higher than the pending one it first calls reduceFor, and "="
 * (code 0) calls flushAll; both repeatedly call applyTopOperator. That method pops one operator
 * and its operands, computes with MathFP and pushes the result back. After each press the result
 * is written into CalcManager as the shown value, and reset clears both stacks.
 */
import java.util.Stack;

public class ExpressionEngine {

    /**
     * In applyTopOperator, 0 converts trig input and output as degrees and 2 as grads; any other
     * value leaves them in radians.
     */
    public int angleMode; // [Deg|Rad|Grads]

    /**
     * Last computed value in MathFP fixed-point form; pressOperator copies it into
     * CalcManager.currValL at the end of every press.
     */
    public long result = MathFP.toFP("0");

    /**
     * Holds LongValue operands; the operator stack below holds IntValue codes used directly as
     * indexes into precedence.
     */
    private Stack operandStack;
    private Stack operatorStack;

    /**
     * Code of the previous press, or -1 after reset; pressOperator reads it to decide whether a
     * freshly typed value starts a new expression.
     */
    public int lastOperator;

    /**
     * Levels by operator code: 0 equals, 1 additive, 2 multiplicative, 3 power, 4 unary functions
     * applied at once, 5 constants and memory that need no operand, and 6 for code 24.
     */
    public int[] precedence;

    public ExpressionEngine() {

        lastOperator = -1;

        // Sized for codes 0 to 24; any other code indexes outside the array in pressOperator.
        precedence = new int[25];

        /* Evaluation order: a higher value is calculated first. */
        precedence[0] = 0;   // =
        precedence[1] = 1;   // +
        precedence[2] = 1;   // -
        precedence[3] = 2;   // *
        precedence[4] = 2;   // /
        precedence[5] = 3;   // x^y
        precedence[6] = 4;   // x^2
        precedence[7] = 4;   // 1/x
        precedence[8] = 4;   // sqrt
        precedence[9] = 4;   // log
        precedence[10] = 4;  // log10
        precedence[11] = 4;  // sin
        precedence[12] = 4;  // cos
        precedence[13] = 4;  // tan
        precedence[14] = 4;  // asin
        precedence[15] = 4;  // acos
        precedence[16] = 4;  // atan
        precedence[17] = 4;  // x!
        precedence[18] = 5;  // e
        precedence[19] = 5;  // pi
        precedence[20] = 5;
        precedence[21] = 5;  // memory
        precedence[22] = 5;
        precedence[23] = 5;
        precedence[24] = 6;

        operandStack = new Stack();

        operatorStack = new Stack();

        // The stacks must exist before this call because reset empties them.
        reset();
    }

    /**
     * pressOperator()
     * <p/>
     * Handles a pressed operator: values and operators are kept on two stacks and operators of
     * equal or higher precedence already on the stack are evaluated before the new one is pushed.
     */
    public void pressOperator(int operator) {
        // After "=" or any code of 6 or more, typing a new value drops the old expression, so "2 +
        // 3 = 4 +" continues from 4 alone.
        if (((lastOperator == 0) || (lastOperator >= 6)) && (CalcManager.isNewValue)) {
            reset();
        }
        // Recorded before the stacks change so that the next press sees this one.
        lastOperator = operator;
        // With no typed entry nothing is pushed, and operators work on values already on the
        // operand stack, such as an earlier reduction's result.
        if (!CalcManager.isNewValue) {
            // No new value entered, operators are being pressed in succession.
            if (operator == 0) {
                result = flushAll();
            } else {
                // applyTopOperator pops no operand for codes 18 and up, so a constant just pushes
                // its own value.
                if (precedence[operator] == 5) {   // constants (PI, E)
                    operatorStack.push(new IntValue(operator));
                    result = applyTopOperator();
                } else if (precedence[operator] == 4) { // Unary
                    // Both branches push the unary and apply it at once to the top operand, so
                    // unary functions never stay pending on the operator stack.
                    if ((!operandStack.empty()) && (operatorStack.empty())) {
                        if (operatorStack.empty()) {
                            operatorStack.push(new IntValue(operator));
                            result = applyTopOperator();
                        }
                    } else {
                        operatorStack.push(new IntValue(operator));
                        result = applyTopOperator();
                    }
                } else {
                    // A binary operator waits only if nothing is pending or it ranks strictly
                    // higher than the top; otherwise pending operators of equal or higher rank are
                    // evaluated first.
                    if (operatorStack.empty()) {
                        operatorStack.push(new IntValue(operator));
                    } else {
                        IntValue tempOp = (IntValue) operatorStack.peek();
                        if (precedence[tempOp.value] < precedence[operator]) { // higher preceded op in stack
                            operatorStack.push(new IntValue(operator));
                        } else {
                            result = reduceFor(operator);
                            operatorStack.push(new IntValue(operator));
                        }
                    }
                }
            }
        } else {
            // A new value is being entered, begin operator calculation setup
            long value = CalcManager.currValL;
            result = CalcManager.currValL;
            // "=" pushes the entry as the last right operand, then applies every pending operator.
            if (operator == 0) {
                operandStack.push(new LongValue(value));
                result = flushAll();
            } else {
                if (precedence[operator] == 5) { // constants (PI, E)
                    operatorStack.push(new IntValue(operator));
                    result = applyTopOperator();
                } else if (precedence[operator] == 4) { // Unary
                    if ((!operandStack.empty()) && (operatorStack.empty())) {
                        if (operatorStack.empty()) {
                            operatorStack.push(new IntValue(operator));
                            result = applyTopOperator();
                        }
                    } else {
                        // The typed value is pushed before the unary only when an operator is
                        // pending; e.g. 2 + then 9 sqrt pushes 9, replaces it with 3 and leaves 2
                        // + 3 pending.
                        operandStack.push(new LongValue(value));
                        operatorStack.push(new IntValue(operator));
                        result = applyTopOperator();
                    }
                } else {
                    // First operand of an expression: push it and wait for the right-hand side.
                    if (operandStack.empty()) {
                        operandStack.push(new LongValue(value));
                        operatorStack.push(new IntValue(operator));
                    } else {
                        // With operands present but no operator pending, the typed value is not
                        // pushed and the operator follows the operand already on the stack.
                        if (operatorStack.empty()) {
                            operatorStack.push(new IntValue(operator));
                        } else {
                            operandStack.push(new LongValue(value));
                            IntValue tempOp = (IntValue) operatorStack.peek();
                            // Equal ranks reduce first, which makes them left-associative: 8 - 3 -
                            // evaluates 8-3=5 before pushing the second "-", and "2 =" then gives
                            // 5-2=3.
                            if (precedence[tempOp.value] < precedence[operator]) { // higher preceded op in stack
                                operatorStack.push(new IntValue(operator));
                            } else {
                                result = reduceFor(operator);
                                operatorStack.push(new IntValue(operator));
                            }
                        }
                    }
                }
            }
        }

        // The result replaces the current entry, so the display shows it and a following operator
        // press with no new entry works from this value.
        CalcManager.decimal = CalcManager.hasDecimal;
        CalcManager.clearCurrValue();
        CalcManager.currValL = result;
        CalcManager.setCurrValue(MathFP.toString(CalcManager.currValL, 5));
        CalcManager.removeZeros();
    }

    /**
     * Applies every pending operator from the top down; returns the shown value when nothing is
     * pending, and otherwise the value of the last, outermost operator.
     */
    public long flushAll() {
        // Each applied operator pushes its result, so with 2 + 3 * 4 pending the first pass gives
        // 12 and the next 2+12=14, which is returned.
        long tempResult = CalcManager.currValL;
        while (!operatorStack.empty()) {
            tempResult = applyTopOperator();
        }
        return tempResult;
    }

    /**
     * Applies pending operators from the top while their rank is at least the incoming operator's,
     * stopping at the first lower one. Returns the last value computed, or fixed-point 0 if
     * nothing was applied; e.g. 2 + 3 * 4 followed by "-" applies * then +, returning 14.
     */
    public long reduceFor(int operator) {
        long tempResult = MathFP.toFP("0");

        while (!operatorStack.empty()) {
            IntValue tempOp = (IntValue) operatorStack.peek();
            if (precedence[tempOp.value] >= precedence[operator]) {
                tempResult = applyTopOperator();
            } else {
                break;
            }
        }
        return tempResult;
    }

    /**
     * applyTopOperator()
     * <p/>
     * Calculate the top operator of the stack
     */
    public long applyTopOperator() {
        long temp;
        long tempResult = MathFP.toFP("0");
        // Angle conversion factors between degrees or grads and radians, built on every call for
        // the trig cases below.
        long degToRad = MathFP.toFP("0.017453292519943295769236907684886");
        long gradToRad = MathFP.toFP("0.015707963267948966192313216916398");
        long radToDeg = MathFP.toFP("57.295779513082320876798154814105");
        long radToGrad = MathFP.toFP("63.661977236758134307553505349006");

        LongValue op1 = new LongValue();
        LongValue op2 = new LongValue();

        // This pop lies outside the try, so callers must ensure an operator is pending; flushAll
        // and reduceFor check emptiness and pressOperator pushes first.
        IntValue operator = (IntValue) operatorStack.pop();

        // Make sure that there's always 2 values on the operand stack.
        try {

            // Binary codes 1 to 5 pop the right operand first into op2, so op1 op op2 keeps entry
            // order.
            if (operator.value < 6) {
                try {
                    op2 = (LongValue) operandStack.pop();
                } catch (Exception e) {
                    op2 = new LongValue(MathFP.toFP("0"));
                }

                try {
                    op1 = (LongValue) operandStack.pop();
                } catch (Exception e) { // no value behind the last operand. Make something up to operate with
                    LongValue temp_op = new LongValue(MathFP.toFP("0"));
                    if (operator.value == 5) { // x^1
                        temp_op.value = MathFP.toFP("1");
                        op1 = op2;
                        op2 = temp_op;
                    } else if (operator.value == 4) { // x/1
                        temp_op.value = MathFP.toFP("1");
                        op1 = op2;
                        op2 = temp_op;
                    } else if (operator.value == 3) { // 1*x
                        temp_op.value = MathFP.toFP("1");
                        op1 = temp_op;
                    } else if (operator.value == 2) { // x-0
                        temp_op.value = MathFP.toFP("0");
                        op1 = op2;
                        op2 = temp_op;
                    } else if (operator.value == 1) { // 0+x
                        temp_op.value = MathFP.toFP("0");
                        op1 = temp_op;
                    }
                }
            } else if (operator.value < 18) {
                op1 = (LongValue) operandStack.pop();
            }

            switch (operator.value) {
                case 1:
                    tempResult = MathFP.add(op1.value, op2.value);
                    break;
                case 2:
                    tempResult = MathFP.sub(op1.value, op2.value);
                    break;
                case 3:
                    tempResult = MathFP.mul(op1.value, op2.value);
                    break;
                case 4:
                    tempResult = MathFP.div(op1.value, op2.value);
                    break;
                case 5:
                    tempResult = MathFP.pow(op1.value, op2.value);
                    break;
                case 6:
                    tempResult = MathFP.pow(op1.value, MathFP.toFP("2"));
                    break;
                case 7:
                    tempResult = MathFP.div(MathFP.toFP("1"), op1.value);
                    break;
                case 8:
                    tempResult = MathFP.sqrt(op1.value);
                    break;
                case 9:
                    tempResult = MathFP.log(op1.value);
                    break;
                case 10:
                    // Change of base: log(x)/log(10), so 100 gives 2.
                    tempResult = MathFP.div(MathFP.log(op1.value), MathFP.log(MathFP.toFP("10")));
                    break;
                case 11:
                    // Degree or grad input is turned into radians before the sine; mode 1 passes
                    // through unchanged.
                    if (angleMode == 0) {
                        op1.value = MathFP.mul(degToRad, op1.value);
                    }
                    if (angleMode == 2) {
                        op1.value = MathFP.mul(gradToRad, op1.value);
                    }
                    tempResult = MathFP.sin(op1.value);
                    // Magnitudes under 0.0001 are snapped to 0 so that, e.g., sin(180°) shows 0
                    // rather than a tiny residue.
                    if (MathFP.abs(tempResult) < MathFP.toFP("0.0001")) {
                        tempResult = MathFP.toFP("0");
                    }
                    break;
                case 12:
                    if (angleMode == 0) {
                        op1.value = MathFP.mul(degToRad, op1.value);
                    }
                    if (angleMode == 2) {
                        op1.value = MathFP.mul(gradToRad, op1.value);
                    }
                    tempResult = MathFP.cos(op1.value);
                    if (MathFP.abs(tempResult) < MathFP.toFP("0.0001")) {
                        tempResult = 0;
                    }
                    break;
                case 13:
                    // In degree mode, 45 returns exactly 1 instead of the sin/cos ratio.
                    if ((angleMode == 0) && (op1.value == MathFP.toFP("45"))) {
                        tempResult = MathFP.toFP("1");
                        break;
                    }

                    if (angleMode == 0) {
                        op1.value = MathFP.mul(degToRad, op1.value);
                    }
                    if (angleMode == 2) {
                        op1.value = MathFP.mul(gradToRad, op1.value);
                    }
                    long cos = MathFP.cos(op1.value);
                    // Near 90° the cosine is set to exactly 0 before dividing; if MathFP.div
                    // throws, the outer catch flags the error.
                    if (MathFP.abs(cos) < MathFP.toFP("0.0001")) {
                        cos = MathFP.toFP("0");
                    }
                    tempResult = MathFP.div(MathFP.sin(op1.value), cos);
                    if (MathFP.abs(tempResult) < MathFP.toFP("0.0001")) {
                        tempResult = MathFP.toFP("0");
                    }
                    break;
                case 14:
                    // The inverse result is in radians and is scaled to the current angle unit.
                    tempResult = MathFP.asin(op1.value);
                    if (angleMode == 0) {
                        tempResult = MathFP.mul(radToDeg, tempResult);
                    }
                    if (angleMode == 2) {
                        tempResult = MathFP.mul(radToGrad, tempResult);
                    }
                    if (MathFP.abs(tempResult) < MathFP.toFP("0.0001")) {
                        tempResult = MathFP.toFP("0");
                    }
                    break;
                case 15:
                    tempResult = MathFP.acos(op1.value);
                    if (angleMode == 0) {
                        tempResult = MathFP.mul(radToDeg, tempResult);
                    }
                    if (angleMode == 2) {
                        tempResult = MathFP.mul(radToGrad, tempResult);
                    }
                    if (MathFP.abs(tempResult) < MathFP.toFP("0.0001")) {
                        tempResult = MathFP.toFP("0");
                    }
                    break;
                case 16:
                    // In degree mode, atan(1) returns exactly 45 instead of a converted
                    // approximation.
                    if ((angleMode == 0) && (op1.value == MathFP.toFP("1"))) {
                        tempResult = MathFP.toFP("45");
                        break;
                    }
                    tempResult = MathFP.atan(op1.value);
                    if (angleMode == 0) {
                        tempResult = MathFP.mul(radToDeg, tempResult);
                    }
                    if (angleMode == 2) {
                        tempResult = MathFP.mul(radToGrad, tempResult);
                    }
                    if (MathFP.abs(tempResult) < MathFP.toFP("0.0001")) {
                        tempResult = MathFP.toFP("0");
                    }
                    break;
                case 17:
                    // Factorial refuses entries when CalcManager.hasDecimal is set, flagging an
                    // error with result 0.
                    if (CalcManager.hasDecimal) {
                        CalcManager.error = true;
                        tempResult = MathFP.toFP("0");
                        break;
                    }

                    tempResult = op1.value;
                    // The operand is truncated to an integer; 0 and 1 both give 1.
                    temp = MathFP.toLong(op1.value);
                    if ((temp == 0) || (temp == 1)) {
                        tempResult = MathFP.toFP("1");
                        break;
                    }

                    // Multiplies by each integer below the operand: 4 gives 4*3=12, 12*2=24,
                    // 24*1=24.
                    while (temp > 1) {
                        temp = MathFP.sub(temp, 1);
                        tempResult = MathFP.mul(tempResult, MathFP.toFP(temp));
                    }
                    break;
                case 18:
                    // Codes 20 and 22 to 24 match no case, so they push 0.
                    tempResult = MathFP.E;
                    break;
                case 19:
                    tempResult = MathFP.PI;
                    break;
                case 21:
                    tempResult = CalcManager.memory;
                    break;
                default:
                    break;
            }

            // The result goes back on the operand stack so later operators can use it.
            operandStack.push(new LongValue(tempResult));

        } catch (Exception e) {
            // Any exception sets CalcManager.error and returns 0 without pushing a result.
            CalcManager.error = true;
            e.printStackTrace();
            tempResult = MathFP.toFP("0");
        }
        return tempResult;
    }

    public void reset() {
        // The constructor calls reset too, so every evaluation runs after this MathFP precision
        // setting.
        MathFP.setPrecision(24);
        operandStack.removeAllElements();
        operatorStack.removeAllElements();
        result = MathFP.toFP("0");
        lastOperator = -1;
    }

}
