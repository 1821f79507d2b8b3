// Stand-in for the EpMedia library (VideoHandle): only the members this app calls.
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {

    public CmdList append(String s) {
        add(s);
        return this;
    }
}
