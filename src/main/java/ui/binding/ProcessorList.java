/*
 * Lists the four config processors in fixed order, primary through quaternary, creating new
 * instances for each list; ViewModelFactory shares one list between two consumers.
 */
package ui.binding;

import java.util.ArrayList;

import data.ConfigProcessor;

import processor.PrimaryProcessor;
import processor.QuaternaryProcessor;
import processor.SecondaryProcessor;
import processor.TertiaryProcessor;

public final class ProcessorList extends ArrayList<ConfigProcessor> {


    public ProcessorList() {
        add(new PrimaryProcessor());
        add(new SecondaryProcessor());
        add(new TertiaryProcessor());
        add(new QuaternaryProcessor());
    }

}
