(function(){window.__joliBootstrap="2.0.0";})();
