// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator, not served here): the code names it both by its real name and as a_2.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper extends a_2 {
}
