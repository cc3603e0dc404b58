/*
 * Prints the SQL with its placeholders and sys_date_add calls expanded against vDate, then
 * ParseVDate's result when a method is given.
 */
import com.didi.datainfra.jms.utils.parse.ParseStr;
import com.didi.datainfra.jms.utils.parse.ParseVDate;

// Usage: java -cp target/classes examples/Example.java "<sql>" "<vDate>" [method]
public class Example {
    public static void main(String[] args) {
        System.out.println(ParseStr.parseParamStr(args[0], args[1]));
        if (args.length > 2) {
            System.out.println(ParseVDate.parse(args[1], args[2]));
        }
    }
}
