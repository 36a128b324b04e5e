package zalrovio.ann.mlff;

/**
 *  A layer of tanh neurons of a multi layer feed forward network.
 *
 */
public class Layer extends zalrovio.network.Layer {

    public Layer(TanhNeuron[] neuron) {

        super(neuron);
    }
}
