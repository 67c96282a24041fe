package com.renvozo.library.analytics;

/**
 * Keeps the process's analytics agent once Teemo's setup has built it.
 */
public interface ITeemoHolder {

    void setTeemoAgent(AbsTeemoClient agent);

    AbsTeemoClient getTeemoAgent();

    class SimpleTeemoHolder implements ITeemoHolder {

        private volatile AbsTeemoClient agent;

        @Override
        public void setTeemoAgent(AbsTeemoClient agent) {
            this.agent = agent;
        }

        @Override
        public AbsTeemoClient getTeemoAgent() {
            return agent;
        }
    }
}
